package app.games;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.veldefen.wobblix.GameDetailActivity;

/**
 * Applies a download progress fraction (0 to 1) to the detail screen.
 */
public final class ProgressRunnable implements Runnable {
    public final float progress;
    public final GameDetailActivity activity;

    public ProgressRunnable(GameDetailActivity activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float f2 = this.progress;
        GameDetailActivity activity = this.activity;
        // A negative progress leaves the bar and text untouched.
        if (f2 < 0.0f) {
            int i2 = GameDetailActivity.NO_REQUEST;
            activity.getClass();
            return;
        }
        activity.progressBar.setIndeterminate(false);
        LinearProgressIndicator linearProgressIndicator = activity.progressBar;
        // Truncates to whole percent: 0.456 shows as 45%.
        int i3 = (int) (f2 * 100.0f);
        linearProgressIndicator.setProgressCompat(i3, true);
        activity.progressText.setText("Downloading\u2026 " + i3 + "%");
    }
}
