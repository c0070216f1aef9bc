package app.games;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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
        fragment.errorText.setVisibility(View.GONE);
        fragment.refreshForm();
        break; case 1:
        final String login = fragment.usernameInput.getText().toString().trim();
        final String email = fragment.emailInput.getText().toString().trim();
        final String password = fragment.passwordInput.getText().toString();
        // Username and email are trimmed but the password is not, so surrounding spaces count as
        // part of it.
        if (login.isEmpty() || password.isEmpty()) { fragment.errorText.setText("Enter your " + (fragment.registerMode ? "username" : "username or email") + " and password."); fragment.errorText.setVisibility(View.VISIBLE); return; }
        // busy is set before the request starts so refreshForm disables the submit button and
        // blocks a second tap.
        fragment.busy = true;
        fragment.errorText.setVisibility(View.GONE);
        fragment.refreshForm();
        // The mode is captured now, so toggling while the request runs does not change what is
        // sent.
        final boolean register = fragment.registerMode;
        AsyncRunner.runAsync(new AuthRequest(register, login, email, password), new DownloadErrorCallback(8, fragment));
        break; case 2: {
        final EditText passwordBox = new EditText(fragment.requireContext());
        passwordBox.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordBox.setHint("Password");
        LinearLayout box = new LinearLayout(fragment.requireContext());
        int padding = FileSizeFormatter.dpToPx(fragment.requireContext(), (float) 20);
        box.setPadding(padding, FileSizeFormatter.dpToPx(fragment.requireContext(), (float) 8), padding, 0);
        box.addView(passwordBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        F0.b_2 builder = new F0.b_2(fragment.requireContext());
        g.b_2 params = (g.b_2) builder.j;
        params.d = "Delete your account?";
        params.f = "This permanently deletes your account, scores and leaderboard entries. It cannot be undone.";
        params.q = box;
        params.g = "Delete forever";
        // No listener is passed here; the password check is attached after show() so an empty
        // password can keep the dialog open.
        params.h = null;
        params.i = "Cancel";
        params.j = null;
        params.k = "Learn more";
        params.l = new DialogClickListener(2, fragment);
        final g.e dialog = builder.a();
        dialog.show();
        // The dialog's views exist only after show(), so colouring and wiring must follow it.
        dialog.m.i.setTextColor(ColorCompat.getColor(fragment.requireContext(), R.color.red));
        dialog.m.i.setOnClickListener(new PasswordConfirmListener(passwordBox, dialog, fragment));
        break;
    }
         default: {
        AccountState account = (AccountState) SessionManager.currentUser.getValue();
        // Guests get no action, since there is no username to build the profile link.
        if (account != null) FileSizeFormatter.openUrl(fragment.requireActivity(), ServerConfig.instance.baseUrl + "/player/" + account.username);
        break;
    }
} }

}
