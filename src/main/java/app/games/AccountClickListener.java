/*
 * Click handler shared by the account screen's buttons, with kind choosing the action: 0 flips the
 * fragment between log-in and sign-up forms, 1 validates the form and starts an AuthRequest in the
 * background, 2 opens a password-confirmed delete-account dialog, and any other kind opens the
 * signed-in player's web profile. It reads and writes the fragment's public fields directly and
 * calls refreshForm so labels and button states follow each change.
 */
package app.games;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.veldefen.wobblix.R;

import callbacks.DownloadErrorCallback;
import colors.ColorCompat;
import app.util.FileSizeFormatter;

public final class AccountClickListener implements View.OnClickListener {
    public final int kind;
    public final AccountFragment fragment;

    public AccountClickListener(AccountFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }

    @Override
    public final void onClick(View v) { switch (kind) { case 0:
        fragment.registerMode = !fragment.registerMode;
        // Clears an error left over from the other mode before the form is redrawn.
        fragment.errorText.setVisibility(View.GONE);
        fragment.refreshForm();
        break; case 1:
        final String login = fragment.usernameInput.getText().toString().trim();
        final String email = fragment.emailInput.getText().toString().trim();
        final String password = fragment.passwordInput.getText().toString();
        // Only login and password are required here; in sign-up mode an empty email still passes
        // this check.
        if (login.isEmpty() || password.isEmpty()) { fragment.errorText.setText("Enter your " + (fragment.registerMode ? "username" : "username or email") + " and password."); fragment.errorText.setVisibility(View.VISIBLE); return; }
        // Setting busy before refreshForm disables the submit button and shows the wait label, so
        // a second tap cannot start another request while this one runs.
        fragment.busy = true;
        fragment.errorText.setVisibility(View.GONE);
        fragment.refreshForm();
        // The mode is captured now, so toggling the form after submitting does not change the
        // request already started.
        final boolean register = fragment.registerMode;
        AsyncRunner.runAsync(new AuthRequest(register, login, email, password), new DownloadErrorCallback(8, fragment));
        break; case 2: {
        final EditText passwordBox = new EditText(fragment.requireContext());
        passwordBox.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordBox.setHint("Password");
        LinearLayout box = new LinearLayout(fragment.requireContext());
        int padding = FileSizeFormatter.dpToPx(fragment.requireContext(), 20);
        box.setPadding(padding, FileSizeFormatter.dpToPx(fragment.requireContext(), 8), padding, 0);
        box.addView(passwordBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
        AlertController.AlertParams params = builder.P;
        params.mTitle = "Delete your account?";
        params.mMessage = "This permanently deletes your account, scores and leaderboard entries. It cannot be undone.";
        params.mView = box;
        params.mPositiveButtonText = "Delete forever";
        params.mPositiveButtonListener = null;
        params.mNegativeButtonText = "Cancel";
        params.mNegativeButtonListener = null;
        params.mNeutralButtonText = "Learn more";
        params.mNeutralButtonListener = new DialogClickListener(2, fragment);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only after show(), so colouring and the listener come
        // afterwards. Replacing the button's own click listener keeps the dialog open, which lets
        // an empty password be reported without closing it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorCompat.getColor(fragment.requireContext(), R.color.red));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordConfirmListener(passwordBox, dialog, fragment));
        break;
    }
         default: {
        // Does nothing when no one is signed in.
        AccountState account = (AccountState) SessionManager.currentUser.getValue();
        if (account != null) FileSizeFormatter.openUrl(fragment.requireActivity(), ServerConfig.instance.baseUrl + "/player/" + account.username);
        break;
    }
} }

}
