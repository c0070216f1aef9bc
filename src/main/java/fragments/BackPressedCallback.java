package fragments;

import app.games.DialogClickListener;
import com.veldefen.wobblix.GameActivity;

/** Back on the game screen asks before leaving; "Leave" finishes the activity. */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final GameActivity activity;

    public BackPressedCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        F0.b_2 builder = new F0.b_2(activity);
        g.b_2 params = (g.b_2) builder.j;
        params.d = "Leave game?";
        params.f = "Your progress in this game may be lost.";
        params.g = "Leave";
        params.h = new DialogClickListener(0, this);
        params.i = "Stay";
        params.j = null;
        builder.a().show();
    }
}
