package app.games;

import android.view.View;

import com.veldefen.wobblix.GameDetailActivity;

/**
 * action 0 closes the screen, 1 starts the download, and any other value deletes the installed
 * copy.
 */
public final class GameDetailClickListener implements View.OnClickListener {
    public final GameDetailActivity activity;
    public final int action;



    public GameDetailClickListener(GameDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = action;
        GameDetailActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = GameDetailActivity.NO_REQUEST;
                activity.finish();
                return;
            case 1:
                int i3 = GameDetailActivity.NO_REQUEST;
                activity.startDownload();
                return;
            default:
                // Needs activity.game to be set, or this throws.
                GameStore.remove(activity.game.slug);
                activity.refreshUi();
                return;
        }
    }
}
