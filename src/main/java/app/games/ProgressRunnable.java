/*
 * Shows download progress on the detail screen: progress is a fraction, so 0.537 shows 53%, and a
 * negative value leaves the bar as it is.
 */
package app.games;

import com.veldefen.wobblix.GameDetailActivity;

public final class ProgressRunnable implements Runnable {
    public final float progress;
    public final GameDetailActivity activity;

    public ProgressRunnable(GameDetailActivity activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (progress < 0.0f) {
            return;
        }
        activity.progressBar.setIndeterminate(false);
        int percent = (int) (progress * 100.0f);
        activity.progressBar.setProgressCompat(percent, true);
        activity.progressText.setText("Downloading\u2026 " + percent + "%");
    }
}
