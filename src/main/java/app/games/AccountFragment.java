/*
 * Account screen that shows either a profile card or a guest log-in/sign-up form, an offline
 * notice and a menu of links. bindViews caches the views in public fields, wires the button
 * handlers and registers four MenuObserver instances on shared LiveData, so changes to the current
 * user, reachability, ad consent and config redraw the screen through refreshState or rebuild the
 * menu. refreshState sets panel visibility and the avatar, then calls refreshForm, which derives
 * the form's labels and enabled state from registerMode, busy and SessionState.isOnline().
 */
package app.games;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.veldefen.wobblix.R;

import app.util.FileSizeFormatter;
import colors.ColorCompat;
import fragments.BaseFragment;

/** Account and settings screen, kept current through lifecycle observers. */
public class AccountFragment extends BaseFragment {
    public View profileCard;
    public View guestPanel;
    public View offlinePanel;
    public View registerExtras;
    public TextView avatarText;
    public TextView usernameText;
    public TextView toggleText;
    public TextView errorText;
    public EditText usernameInput;
    public EditText emailInput;
    public EditText passwordInput;
    public MaterialButton submitButton;
    public MaterialButton switchModeButton;
    public TextInputLayout usernameLayout;
    public LinearLayout menuContainer;
    /**
     * True while the form is in sign-up mode; AccountClickListener kind 0 flips it.
     */
    public boolean registerMode = false;
    /**
     * True while an auth request is running; refreshForm keeps submit disabled while it is set.
     */
    public boolean busy = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) { return inflater.inflate(R.layout.fragment_account, container, false); }

    /**
     * Fields are assigned before the observers are registered, since refreshState and refreshForm
     * read them and LiveData delivers to an observer once its owner is started.
     */
    @Override
    public final void bindViews(View view) { profileCard = view.findViewById(R.id.profileCard);
    guestPanel = view.findViewById(R.id.guestPanel);
    offlinePanel = view.findViewById(R.id.signedOutPanel);
    registerExtras = view.findViewById(R.id.registerExtras);
    avatarText = view.findViewById(R.id.avatarText);
    usernameText = view.findViewById(R.id.usernameText);
    toggleText = view.findViewById(R.id.toggleText);
    errorText = view.findViewById(R.id.errorText);
    usernameInput = view.findViewById(R.id.usernameInput);
    emailInput = view.findViewById(R.id.emailInput);
    passwordInput = view.findViewById(R.id.passwordInput);
    submitButton = view.findViewById(R.id.submitButton);
    switchModeButton = view.findViewById(R.id.switchModeButton);
    usernameLayout = view.findViewById(R.id.usernameLayout);
    menuContainer = view.findViewById(R.id.menuContainer);
    ((TextView) view.findViewById(R.id.versionText)).setText("Wobblix Arcade 1.0.0 \u00b7 by Lumen Forge");
    switchModeButton.setOnClickListener(new AccountClickListener(this, 0));
    submitButton.setOnClickListener(new AccountClickListener(this, 1));
    view.findViewById(R.id.signOutButton).setOnClickListener(new SignOutClickListener());
    view.findViewById(R.id.deleteAccountButton).setOnClickListener(new AccountClickListener(this, 2));
    view.findViewById(R.id.viewProfileButton).setOnClickListener(new AccountClickListener(this, 3));

    // Observers are tied to the view lifecycle, so they are removed when the view is destroyed.
    // Kinds 0, 1 and 3 call refreshState; kind 2 rebuilds the menu.
    SessionManager.currentUser.observe(getViewLifecycleOwner(), new MenuObserver(this, 0));
    SessionState.online.observe(getViewLifecycleOwner(), new MenuObserver(this, 1));
    AdManager.consentObtained.observe(getViewLifecycleOwner(), new MenuObserver(this, 2));
    SessionState.configChanges.observe(getViewLifecycleOwner(), new MenuObserver(this, 3)); }

    /**
     * Appends one full-width row without clearing, so callers must empty menuContainer first to
     * avoid duplicate rows, as MenuObserver kind 2 does.
     */
    public final void addMenuItem(String label, Runnable action) { TextView item = new TextView(requireContext());
    item.setText(label);
    item.setTextColor(ColorCompat.getColor(requireContext(), R.color.ink));
    item.setTextSize(15.0f);
    item.setGravity(android.view.Gravity.CENTER_VERTICAL);
    int horizontal = FileSizeFormatter.dpToPx(requireContext(), 6);
    item.setPadding(horizontal, FileSizeFormatter.dpToPx(requireContext(), 13), horizontal, FileSizeFormatter.dpToPx(requireContext(), 13));
    item.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_header_back, 0);
    TypedValue ripple = new TypedValue();
    // Resolving selectableItemBackground from the current theme gives the row the theme's touch
    // feedback; passing true follows references to the final resource id.
    requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true);
    item.setBackgroundResource(ripple.resourceId);
    item.setOnClickListener(new DialogClickListener(6, action));
    menuContainer.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); }

    /**
     * Reads the current user from SessionManager rather than from an observed value, so the result
     * is the same whichever LiveData triggered the call.
     */
    public final void refreshState() { AccountState user = (AccountState) SessionManager.currentUser.getValue();
    boolean online = SessionState.isOnline();
    profileCard.setVisibility(user != null ? View.VISIBLE : View.GONE);
    // The guest panel also needs the features.accounts flag from the server config, which counts
    // as true when missing, so only an explicit false hides it.
    guestPanel.setVisibility(user == null && ServerConfig.instance.getNestedObject("features").optBoolean("accounts", true) ? View.VISIBLE : View.GONE);
    if (user != null) {
        usernameText.setText(user.username);
        // The avatar letter is the first character upper-cased, so "zed" gives "Z"; an empty name
        // shows "?".
        avatarText.setText(user.username.isEmpty() ? "?" : user.username.substring(0, 1).toUpperCase());
        // Default avatar colour, kept when user.color is null or does not parse, because the catch
        // below takes any exception.
        int avatarColor = -8635667;
        try {
            avatarColor = Color.parseColor(user.color);
        } catch (Exception e) {
            // keep the default avatar colour
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(avatarColor);
        avatarText.setBackground(circle);
    }
    offlinePanel.setVisibility(!online ? View.VISIBLE : View.GONE);
    View deleteButton = rootView.findViewById(R.id.deleteAccountButton);
    // Account deletion is enabled only while isOnline() is true.
    deleteButton.setEnabled(online);
    // Ends with refreshForm so reachability changes also update the submit button.
    refreshForm(); }

    public final void refreshForm() { toggleText.setText(registerMode ? "Create a free account" : "Log in");
    usernameLayout.setHint(registerMode ? "Username" : "Username or email");
    registerExtras.setVisibility(registerMode ? View.VISIBLE : View.GONE);
    // Busy takes precedence over the mode, so a pending sign-up shows "Please wait…" rather than
    // "Sign up".
    submitButton.setText(busy ? "Please wait\u2026" : (registerMode ? "Sign up" : "Log in"));
    // Submission also needs isOnline(), which the reachability poll in BackgroundTask keeps
    // updated.
    submitButton.setEnabled(!busy && SessionState.isOnline());
    switchModeButton.setText(registerMode ? "Already have an account? Log in" : "New here? Create a free account"); }

}
