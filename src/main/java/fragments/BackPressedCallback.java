/*
 * Replaces the default back action on the game screen with a confirmation dialog built from the
 * builder's AlertParams.
 */
package fragments;

import androidx.appcompat.app.AlertController;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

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
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        // Filling AlertParams directly sets the same fields the builder's setters would.
        AlertController.AlertParams params = builder.P;
        params.mTitle = "Leave game?";
        params.mMessage = "Your progress in this game may be lost.";
        params.mPositiveButtonText = "Leave";
        params.mPositiveButtonListener = new DialogClickListener(0, this);
        params.mNegativeButtonText = "Stay";
        // With no listener, "Stay" only dismisses the dialog and the game keeps running.
        params.mNegativeButtonListener = null;
        builder.create().show();
    }
}
