/*
 * Robolectric tests for MainActivity: bottom-navigation tabs across recreation, the offline and
 * maintenance banner, the update prompt, and deep links with their room-code rule. start() builds
 * the activity and uses TestApp.await to run the main looper until the first sync has ended and
 * the catalog is filled. serve() gives a test its own copy of the stub data on a second StubServer
 * and then edits that copy's config.json. resync() runs another sync, so the app picks up those
 * edits. end() destroys the activity and stops the second server.
 */
package com.veldefen.wobblix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.nio.file.*;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import app.games.*;
import fragments.ComponentHolder;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    ActivityController<MainActivity> c;
    MainActivity a;
    Path data;
    StubServer second;

    @After public void end() {
        c.destroy();
        if (second != null) second.stop();
    }

    MainActivity start(Intent i) {
        a = (c = Robolectric.buildActivity(MainActivity.class, i)).setup().get();
        // Both conditions are needed: the sync flag alone could be false before the catalog
        // results have been posted and applied.
        TestApp.await(() -> !SessionState.syncRunning && !GameCatalog.getGames().isEmpty());
        return a;
    }

    /** Serves a copy of the stub data whose config.json has key set to value, and points the app at it. */
    void serve(String key, String value) throws Exception {
        // The copy and the second server are made only on the first call. Later calls edit the
        // same config.json, so keys set earlier stay in place.
        if (data == null) {
            Path src = Paths.get("stubs/server/data");
            data = Files.createTempDirectory("data");
            // Files.walk visits a directory before its contents, so parent folders exist before
            // their files are copied. The first path is src itself, which resolves to the already
            // existing temp directory; REPLACE_EXISTING lets that copy succeed.
            for (Path p : (Iterable<Path>) Files.walk(src)::iterator) Files.copy(p, data.resolve(src.relativize(p)), StandardCopyOption.REPLACE_EXISTING);
            // Port 0 lets the stub server pick any free port. ServerConfig is replaced so the
            // app's next requests go to this server.
            ServerConfig.instance = new ServerConfig(new JSONObject().put("root_domain", (second = StubServer.start(0, data.toFile())).baseUrl()));
        }
        File f = data.resolve("config.json").toFile();
        JSONObject cfg = new JSONObject(new String(Files.readAllBytes(f.toPath())));
        // org.json parses the lenient value text, with unquoted keys and single quotes, and the
        // result replaces the whole key.
        cfg.put(key, new JSONObject(value));
        Files.write(f.toPath(), cfg.toString().getBytes());
    }

    void resync() {
        SessionState.startSync();
        // Waits only for the sync flag, because the catalog is already filled from start().
        TestApp.await(() -> !SessionState.syncRunning);
    }

    /**
     * Reads the fragment the holder's fragment manager has recorded for the fragment_host
     * container, which is the tab currently shown.
     */
    Object tab() { return ((ComponentHolder) a.fragmentController.host).fragmentManager.shown.get(R.id.fragment_host); }

    @Test public void bottomNavigationShowsEachTab() {
        start(null);
        ViewGroup host = a.findViewById(R.id.fragment_host), nav = a.bottomNav;
        assertTrue(tab() instanceof GameListFragment);
        assertNotNull(host.findViewById(R.id.games_grid));
        // Nav children 0, 1 and 2 open the games, downloads and account tabs, in that order.
        nav.getChildAt(1).performClick();
        assertTrue(tab() instanceof DownloadsFragment);
        // One child in the host shows that the new tab's view replaced the old one rather than
        // being stacked on it.
        assertEquals(1, host.getChildCount());
        assertNotNull(host.findViewById(R.id.recycler));
        nav.getChildAt(2).performClick();
        assertTrue(tab() instanceof AccountFragment);
        assertNotNull(host.findViewById(R.id.profileCard));
        a = c.recreate().get(); // a rotation keeps the shown tab and its mark
        host = a.findViewById(R.id.fragment_host);
        // After recreation the account tab is shown again and only its nav item is selected.
        assertTrue(tab() instanceof AccountFragment && a.bottomNav.getChildAt(2).isSelected() && !a.bottomNav.getChildAt(0).isSelected());
        assertNotNull(host.findViewById(R.id.profileCard));
        a.bottomNav.getChildAt(0).performClick();
        assertNotNull(host.findViewById(R.id.games_grid));
        assertEquals(1, host.getChildCount());
        a = c.recreate().get();
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.games_grid)).getChildCount()); // 4 games, 2 a row
        assertTrue(a.bottomNav.getChildAt(0).isSelected());
        a.bottomNav.getChildAt(1).performClick();
        assertTrue(tab() instanceof DownloadsFragment && a.bottomNav.getChildAt(1).isSelected());
    }

    @Test public void offlineBannerFollowsPoll() {
        start(null);
        TextView banner = a.offlineBanner;
        assertEquals(View.GONE, banner.getVisibility());
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Advancing the main looper clock by 3 s is enough for the periodic connectivity check to
        // run and update the banner.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("You're offline. Downloaded games still work!", banner.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(net);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test public void offlineWinsOverMaintenance() throws Exception {
        serve("maintenance", "{enabled:true,message:'Back soon'}");
        TextView banner = start(null).offlineBanner;
        // With maintenance enabled and the app online, the banner shows the server's maintenance
        // message.
        assertEquals("Back soon", banner.getText().toString());
        SessionState.online.setValue(false);
        // Going offline replaces the maintenance text, and coming back online restores it.
        assertEquals("You're offline. Downloaded games still work!", banner.getText().toString());
        SessionState.online.setValue(true);
        assertEquals("Back soon", banner.getText().toString());
        serve("maintenance", "{enabled:true,message:''}");
        resync();
        // A maintenance config with an empty message hides the banner after the next sync.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test public void updatePrompt() throws Exception {
        serve("update", "{android_latest_version_code:2,message:'New games'}");
        start(null);
        AlertDialog optional = (AlertDialog) a.updateDialog;
        // A latest version code of 2 counts as newer here, so the app shows an optional,
        // cancelable dialog with the server's message.
        assertTrue(optional.isShowing() && shadowOf(optional).isCancelable());
        assertEquals("New games", shadowOf(optional).getMessage().toString());
        serve("update", "{android_latest_version_code:3}");
        resync();
        // A higher latest version on a later sync reuses the dialog already built rather than
        // building a new one.
        assertSame(optional, a.updateDialog);
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        // Declining sets updateDeferred, and the next check shows that a newer optional version
        // still builds no new dialog.
        assertTrue(a.updateDeferred && !optional.isShowing());
        serve("update", "{android_latest_version_code:4}");
        resync();
        assertSame(optional, a.updateDialog);
        serve("update", "{android_min_version_code:2,play_store_url:'market://x'}");
        resync();
        AlertDialog required = (AlertDialog) a.updateDialog;
        // A minimum version code above the app's own version builds a new dialog that cannot be
        // cancelled.
        assertTrue(required != optional && required.isShowing() && !shadowOf(required).isCancelable());
        assertEquals(View.GONE, required.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        required.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("market://x"), store.getData());
        // Accepting opens play_store_url and finishes the activity.
        assertTrue(a.isFinishing());
    }

    static Intent link(String url) { return new Intent(Intent.ACTION_VIEW, Uri.parse(url)); }

    @Test public void deepLinks() {
        // A /game/<slug> link opens GameDetailActivity with that slug. The room code comes out
        // uppercased, and autoplay is set because a room was given.
        Intent i = link("https://arcade.example/game/snake-trail?room=ab12cd");
        start(i);
        Intent d = shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("snake-trail", d.getStringExtra("slug"));
        assertEquals("AB12CD", d.getStringExtra("room"));
        assertTrue(d.getBooleanExtra("autoplay", false));
        // The link is removed from the intent once it is handled, so a recreation does not open
        // the game again.
        assertNull(a.getIntent().getData());
        android.os.Bundle saved = new android.os.Bundle();
        c.saveInstanceState(saved); // after process death the system hands back the original link with the saved state
        ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class, link("https://arcade.example/game/snake-trail")).setup(saved);
        // When saved state is present, the activity does not act on the link it is handed, so
        // nothing starts.
        assertNull(shadowOf(back.get()).getNextStartedActivity());
        back.destroy();
        // Links without a slug, with a path other than /game/, or at the root open nothing.
        for (String url : new String[]{"https://arcade.example/game", "https://arcade.example/games/snake-trail", "https://arcade.example/"}) {
            c.newIntent(link(url));
            assertNull(url, shadowOf(a).getNextStartedActivity());
        }
        // The open_profile extra wins over the link: the account tab is shown and no game detail
        // opens.
        c.newIntent(link("https://arcade.example/game/dot-boxes").putExtra("open_profile", true));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(tab() instanceof AccountFragment);
    }

    @Test public void roomCodeRule() {
        start(null);
        // Each case pairs a query with the expected room. A valid room is exactly six letters or
        // digits, uppercased, so five or seven characters, a hyphen, or no room at all give null.
        String[][] cases = {{"?room=Zz9Zz9", "ZZ9ZZ9"}, {"?room=ab12c", null}, {"?room=ab12cd7", null}, {"?room=ab-12c", null}, {"", null}};
        for (String[] k : cases) {
            c.newIntent(link("https://arcade.example/game/tile-slide" + k[0]));
            Intent d = shadowOf(a).getNextStartedActivity();
            assertEquals(k[0], "tile-slide", d.getStringExtra("slug"));
            assertEquals(k[0], k[1], d.getStringExtra("room"));
            // The detail screen opens even without a valid room. The default of true proves
            // autoplay is present and false in that case.
            assertEquals(k[0], k[1] != null, d.getBooleanExtra("autoplay", true));
        }
    }
}
