/*
 * Handles a click on a game detail button according to action: 0 closes the activity, 1 starts the
 * download, and any other value uninstalls the game by slug before refreshing the screen.
 */
package app.games;

import android.view.View;

import com.veldefen.wobblix.GameDetailActivity;

public final class GameDetailClickListener implements View.OnClickListener {
    public final GameDetailActivity activity;
    public final int action;



    public GameDetailClickListener(GameDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.startDownload();
                return;
            default:
                GameStore.remove(activity.game.slug);
                activity.refreshUi();
                return;
        }
    }
}
