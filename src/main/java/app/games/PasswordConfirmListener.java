/*
 * Positive-button handler for the delete-account dialog: checks that a password was typed, then
 * runs ContentTask kind 1 with it in the background, handing the field, dialog and fragment to
 * DeleteAccountCallback.
 */
package app.games;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.account.DeleteAccountCallback;

public final class PasswordConfirmListener implements View.OnClickListener {
    public final AccountFragment fragment;
    public final EditText passwordField;
    public final AlertDialog dialog;

    public PasswordConfirmListener(EditText passwordField, AlertDialog dialog, AccountFragment fragment) {
        this.fragment = fragment;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final EditText passwordField = this.passwordField;
        final String password = passwordField.getText().toString();
        // An empty password sets an error on the field and returns early; this method never
        // dismisses the dialog itself.
        if (password.isEmpty()) { passwordField.setError("Enter your password"); return; }
        AsyncRunner.runAsync(new ContentTask(password, 1), new DeleteAccountCallback(passwordField, dialog, fragment));
    }
}
