/*
 * Robolectric tests of the profile tab's AccountFragment against the test server: panels that
 * follow config and network, registration, log-in and error paths, sign-out, account deletion and
 * the menu rows. Each test starts a fresh MainActivity, waits for the session sync and the
 * catalog, switches to the profile tab and drives the fragment's views. Helpers submit the form
 * and wait on the busy flag, or call the auth endpoint straight through ApiClient to set up
 * accounts.
 */
package app.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.*;
import static android.content.DialogInterface.*;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.webkit.CookieManager;
import android.widget.*;
import app.network.ApiClient;
import com.veldefen.wobblix.*;
import fragments.ComponentHolder;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    ActivityController<MainActivity> c;
    MainActivity a;
    AccountFragment f;

    @Before public void start() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        // Waits for the sync to end and the games to load, so later assertions do not race
        // start-up work.
        TestApp.await(() -> !SessionState.syncRunning && !GameCatalog.getGames().isEmpty());
        a.bottomNav.setSelectedItemId(R.id.nav_profile);
        // The fragment is taken from what the host shows in fragment_host after the tab switch.
        f = (AccountFragment) ((ComponentHolder) a.fragmentController.host).fragmentManager.shown.get(R.id.fragment_host);
    }

    @After public void stop() { c.destroy(); }

    void submit(String login, String email, String password) {
        f.usernameInput.setText(login); f.emailInput.setText(email); f.passwordInput.setText(password);
        f.submitButton.performClick();
        // Input rejected before any request leaves busy false, so there is nothing to wait for.
        if (!f.busy) return;
        assertEquals("Please wait…", t(f.submitButton));
        assertFalse(f.submitButton.isEnabled());
        TestApp.await(() -> !f.busy);
    }

    void signUp() { f.switchModeButton.performClick(); submit("nova_7", "nova@x.io", "secret1"); }

    void click(int id) { f.rootView.findViewById(id).performClick(); }

    static String t(View v) { return ((TextView) v).getText().toString(); }

    /**
     * Goes around the UI; cookies the server sets land in the shared CookieManager.
     */
    static JSONObject auth(String json) throws Exception { return ApiClient.postJson(SessionManager.authUrl(), new JSONObject(json)); }

    static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    String next() { return shadowOf(a).getNextStartedActivity().getDataString(); }

    @Test public void panelsFollowAccountConfigAndNetwork() throws Exception {
        // A fresh start is signed out and online: only the guest panel shows.
        assertEquals(List.of(VISIBLE, GONE, GONE), List.of(f.guestPanel.getVisibility(), f.profileCard.getVisibility(), f.offlinePanel.getVisibility()));
        assertTrue(f.submitButton.isEnabled());
        ServerConfig.instance = new ServerConfig(new JSONObject("{features:{accounts:false}}"));
        // Bumping configChanges makes the fragment apply the new config, which has accounts turned
        // off.
        SessionState.configChanges.setValue(9);
        assertEquals(GONE, f.guestPanel.getVisibility());
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Runs main-thread work due within 3 s before the offline panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(VISIBLE, f.offlinePanel.getVisibility());
        assertFalse(f.submitButton.isEnabled() || f.rootView.findViewById(R.id.deleteAccountButton).isEnabled());
    }

    @Test public void registerShowsAndSavesTheAccount() throws Exception {
        f.switchModeButton.performClick();
        assertEquals("Create a free account", t(f.toggleText));
        assertEquals(VISIBLE, f.registerExtras.getVisibility());
        submit("nova_7", "", "secret1"); // the email is optional
        assertEquals("nova_7", t(f.usernameText));
        // The avatar shows the first letter in upper case.
        assertEquals("N", t(f.avatarText));
        assertEquals(Color.parseColor("#e11d48"), ((GradientDrawable) f.avatarText.getBackground()).getColor().getDefaultColor());
        assertEquals("nova_7", SessionManager.prefs.getString("name", null));
        assertEquals(GONE, f.guestPanel.getVisibility());
        assertEquals("", t(f.passwordInput));
        // A second registration made straight against the server returns its own user.
        assertEquals("ada_1", auth("{action:register,username:ada_1,password:secret1}").getJSONObject("user").getString("username"));
    }

    @Test public void logInWithEmail() throws Exception {
        auth("{action:register,username:nova_7,email:'nova@x.io',password:secret1}");
        // Dropping the cookies ends the session the direct registration opened, so only the form's
        // log-in can sign in.
        CookieManager.getInstance().removeAllCookies(null);
        submit("nova@x.io", "", "secret1");
        assertEquals("nova_7", t(f.usernameText));
    }

    @Test public void formErrorPaths() {
        // Empty fields fail in the fragment before any request is made.
        submit("", "", "");
        assertEquals("Enter your username or email and password.", t(f.errorText));
        f.switchModeButton.performClick();
        // Switching mode hides the previous error.
        assertEquals(GONE, f.errorText.getVisibility());
        submit("nova_7", "", "");
        assertEquals("Enter your username and password.", t(f.errorText));
        f.switchModeButton.performClick();
        // Back in log-in mode, an unknown account reaches the server and its error is shown; the
        // form stays usable.
        submit("nova_7", "", "nope");
        assertEquals("Wrong username, email or password.", t(f.errorText));
        assertEquals(VISIBLE, f.errorText.getVisibility());
        assertTrue(f.submitButton.isEnabled() && f.profileCard.getVisibility() == GONE);
    }

    @Test public void signOutClearsEvenWithoutServer() throws Exception {
        signUp();
        String url = SessionManager.authUrl(), cookie = CookieManager.getInstance().getCookie(url);
        click(R.id.signOutButton);
        TestApp.await(() -> f.guestPanel.getVisibility() == VISIBLE);
        // Signing out removes the stored id and every cookie.
        assertFalse(SessionManager.prefs.contains("id") || CookieManager.getInstance().hasCookies());
        CookieManager.getInstance().setCookie(url, cookie);
        // Putting the old cookie back shows the server ended that session too.
        assertFalse(ApiClient.getJson(TestApp.server.baseUrl() + "/api/me.php").getBoolean("loggedIn"));
        SessionManager.saveUser(new AccountState(1, "nova_7", "#e11d48"));
        // With the server stopped, sign-out still clears the local account.
        TestApp.server.stop();
        click(R.id.signOutButton);
        TestApp.await(() -> SessionManager.currentUser.getValue() == null && !SessionManager.prefs.contains("id"));
    }

    @Test public void deleteAccountDialog() throws Exception {
        signUp();
        click(R.id.deleteAccountButton);
        // The neutral button opens the web page for account deletion.
        dialog().getButton(BUTTON_NEUTRAL).performClick();
        TestApp.await(() -> !dialog().isShowing());
        assertEquals("https://arcade.example/delete-account", next());
        click(R.id.deleteAccountButton);
        AlertDialog d = dialog();
        EditText pw = (EditText) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
        d.getButton(BUTTON_POSITIVE).performClick();
        // An empty password is refused on the field without a request.
        assertEquals("Enter your password", pw.getError().toString());
        pw.setText("wrong1");
        d.getButton(BUTTON_POSITIVE).performClick();
        // A wrong password comes back from the server onto the field, and the dialog stays open.
        TestApp.await(() -> "Wrong password.".equals(String.valueOf(pw.getError())));
        assertTrue(d.isShowing());
        pw.setText("secret1");
        d.getButton(BUTTON_POSITIVE).performClick();
        TestApp.await(() -> !d.isShowing() && f.guestPanel.getVisibility() == VISIBLE);
        // After deletion the same credentials no longer log in.
        assertThrows(RequestException.class, () -> auth("{action:login,login:nova_7,password:secret1}"));
    }

    @Test public void viewProfileOpensPlayerPage() {
        signUp();
        click(R.id.viewProfileButton);
        assertEquals(ServerConfig.instance.baseUrl + "/player/nova_7", next());
    }

    @Test public void menuRowsOpenLinksAndRemoveDownloads() throws Exception {
        // Installs one game so the remove row has something to delete.
        GameStore.install(GameCatalog.getGames().get(0), null);
        TestApp.await(() -> !GameStore.getInstalledMap().isEmpty());
        ViewGroup m = f.menuContainer;
        String b = ServerConfig.instance.baseUrl, w = "https://arcade.example/";
        List<String> links = List.of(b + "/", "https://play.google.com/store/apps/details?id=com.example.wobblix", "", "mailto:support@arcade.example", w + "privacy", w + "terms");
        for (int i = 0; i < 6; i++) {
            m.getChildAt(i).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            // Row 2 is the share chooser; the text of its wrapped intent ends with the app page
            // link.
            if (i != 2) assertEquals(links.get(i), in.getDataString());
            else assertTrue(in.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith(b + "/app"));
        }
        // Row 6 is the ad privacy row only while consent is obtained; without consent the list has
        // seven rows and row 6 removes downloads.
        AdManager.consentObtained.setValue(true);
        assertEquals("Ad privacy choices", t(m.getChildAt(6)));
        AdManager.consentObtained.setValue(false);
        assertEquals(7, m.getChildCount());
        assertEquals("Remove all downloaded games", t(m.getChildAt(6)));
        m.getChildAt(6).performClick();
        dialog().getButton(BUTTON_POSITIVE).performClick();
        // Confirming empties the installed map, the cache directory and the store prefs.
        TestApp.await(() -> GameStore.getInstalledMap().isEmpty());
        assertTrue(GameStore.cacheDir.list().length == 0 && GameStore.prefs.getAll().isEmpty());
        assertEquals("Wobblix Arcade 1.0.0 · by Lumen Forge", t(f.rootView.findViewById(R.id.versionText)));
    }
}
