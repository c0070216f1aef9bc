package app.account;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.games.AccountFragment;
import app.games.ResultCallback;

/** Outcome of deleting the account: closes the dialog, or shows the error on the password field. */
public final class DeleteAccountCallback implements ResultCallback {
    public final EditText passwordField;
    public final AlertDialog dialog;
    public final AccountFragment fragment;

    public DeleteAccountCallback(EditText passwordField, AlertDialog dialog, AccountFragment fragment) {
        this.passwordField = passwordField;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        dialog.dismiss();
    }

    @Override
    public void onError(Exception e) {
        passwordField.setError(e.getMessage());
    }
}
