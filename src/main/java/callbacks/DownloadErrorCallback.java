/*
 * Completes two kinds of background work chosen by mode, reading the owner as a GameDetailActivity
 * for mode 7 and as an AccountFragment for every other mode.
 */
package callbacks;

import android.view.View;

import app.games.AccountFragment;
import app.games.ResultCallback;
import com.veldefen.wobblix.GameDetailActivity;

/**
 * mode 7: the game download on a GameDetailActivity finished; mode 8: sign-in or sign-up on an
 * AccountFragment finished. Each clears its busy state first, whatever the outcome.
 */
public final class DownloadErrorCallback implements ResultCallback {
    public final int mode;
    public final Object owner;

    public DownloadErrorCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        switch (mode) {
            case 7: {
                GameDetailActivity activity = (GameDetailActivity) owner;
                // Cleared before the screen check so the flag never stays set on a closed screen.
                activity.downloading = false;
                // A screen closed during the download does not start the game.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.refreshUi();
                // The game starts only after the UI has been refreshed for the finished download.
                activity.launchGame();
                break;
            }
            // Any mode other than 7 lands here.
            default: {
                AccountFragment fragment = (AccountFragment) owner;
                // Cleared even when the fragment is detached; views are touched only while it is
                // added.
                fragment.busy = false;
                if (!fragment.isAdded()) return;
                // The password is wiped after a successful sign-in or sign-up.
                fragment.passwordInput.setText("");
                fragment.refreshState();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Exceptions without a message fall back to toString, e.g. a bare IllegalStateException
        // shows "java.lang.IllegalStateException".
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        switch (mode) {
            case 7: {
                GameDetailActivity activity = (GameDetailActivity) owner;
                activity.downloading = false;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.refreshUi();
                activity.offlineNotice.setText(message);
                activity.offlineNotice.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                AccountFragment fragment = (AccountFragment) owner;
                fragment.busy = false;
                if (!fragment.isAdded()) return;
                fragment.refreshForm();
                fragment.errorText.setText(message);
                fragment.errorText.setVisibility(View.VISIBLE);
            }
        }
    }
}
