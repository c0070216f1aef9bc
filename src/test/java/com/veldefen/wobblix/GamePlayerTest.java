/*
 * Robolectric tests for GameActivity, which plays an installed game in a WebView. Before each
 * test, install() refreshes the catalog and installs the first game, and open() starts the
 * activity with slug, orientation and room extras. Every controller open() starts is recorded so
 * that close() destroys it after the test. get() hands a fake request straight to the WebView
 * client's shouldInterceptRequest, so local file serving is checked without the network. The tests
 * use tile-slide as the installed game and snake-trail as a game with no local copy.
 */
package com.veldefen.wobblix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.webkit.*;
import app.games.*;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GamePlayerTest {
    final List<ActivityController<?>> opened = new ArrayList<>();
    @After public void close() { opened.forEach(ActivityController::destroy); }
    @Before public void install() throws Exception {
        GameCatalog.refreshGames();
        // Runs whatever background work has posted to the main looper, so the catalog is filled
        // before get(0) reads it.
        shadowOf(Looper.getMainLooper()).idle();
        GameStore.install(GameCatalog.getGames().get(0), null);
    }
    GameActivity open(String slug, String orientation, String room) {
        opened.add(Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("slug", slug).putExtra("orientation", orientation).putExtra("room", room)).setup());
        return (GameActivity) opened.get(opened.size() - 1).get();
    }
    static WebResourceResponse get(GameActivity a, String url) {
        // The dynamic proxy answers every interface method with the parsed Uri, which is what
        // getUrl() needs when the client reads the request.
        WebResourceRequest r = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class[]{WebResourceRequest.class}, (p, m, args) -> Uri.parse(url));
        return shadowOf(a.webView).getWebViewClient().shouldInterceptRequest(a.webView, r);
    }

    @Test public void closesWithoutLocalCopy() {
        assertTrue(open("snake-trail", null, null).isFinishing());
        // A missing slug also finishes the activity, and the next line shows that setup stops
        // before any WebView is created.
        assertTrue(open(null, null, null).isFinishing());
        assertNull(open(null, null, null).webView);
    }

    @Test public void orientationAndFullScreen() {
        GameActivity a = open("tile-slide", "portrait", null);
        // Each orientation extra, portrait, landscape or any, must map to its own requested
        // orientation value.
        assertEquals(7, a.getRequestedOrientation());
        assertEquals(6, open("tile-slide", "landscape", null).getRequestedOrientation());
        assertEquals(13, open("tile-slide", "any", null).getRequestedOrientation());
        // Window has no getter for this flag, so it is read by reflection; false means the content
        // is laid out edge to edge.
        assertFalse((boolean) org.robolectric.util.ReflectionHelpers.getField(a.getWindow(), "mDecorFitsSystemWindows"));
        WindowInsetsController c = a.getWindow().getInsetsController();
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, c.getSystemBarsBehavior());
        // Neither status nor navigation bars are among the requested visible types, so both are
        // hidden; the swipe behaviour lets the user show them briefly.
        assertEquals(0, c.getRequestedVisibleTypes() & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()));
    }

    @Test public void webView() {
        GameActivity a = open("tile-slide", "portrait", null);
        WebSettings s = a.webView.getSettings();
        assertTrue(s.getJavaScriptEnabled() && s.getDomStorageEnabled() && !s.getMediaPlaybackRequiresUserGesture());
        // File and content URL access are off, so game files reach the page only through request
        // interception.
        assertFalse(s.getAllowFileAccess() || s.getAllowContentAccess());
        assertTrue(s.getUserAgentString().endsWith(" WobblixArcade/1.0.0"));
        assertEquals(TestApp.server.baseUrl() + "/gamefiles/tile-slide/index.html", shadowOf(a.webView).getLastLoadedUrl());
        // The room value is query-encoded, so the space in "AB 12" becomes %20.
        assertEquals(TestApp.server.baseUrl() + "/gamefiles/tile-slide/index.html?room=AB%2012", shadowOf(open("tile-slide", null, "AB 12").webView).getLastLoadedUrl());
    }

    @Test public void servesInstalledFiles() throws Exception {
        GameActivity a = open("tile-slide", null, null);
        // With the server stopped, any response that comes back must have been read from the
        // installed copy.
        TestApp.server.stop();
        String base = TestApp.server.baseUrl() + "/gamefiles/tile-slide/";
        WebResourceResponse r = get(a, base + "index.html?room=X");
        // The ?room=X query is ignored when the URL is mapped to a file, so index.html is still
        // found.
        assertEquals("200 text/html UTF-8", r.getStatusCode() + " " + r.getMimeType() + " " + r.getEncoding());
        assertTrue(new String(r.getData().readAllBytes()).contains("<html"));
        assertEquals("application/javascript", get(a, base + "game.js").getMimeType());
        // A missing file inside the game's path gets a 404 response instead of null, so the
        // WebView does not fall back to the network.
        assertEquals(404, get(a, base + "missing.png").getStatusCode());
        // A relative path that climbs out of the game folder must also get a 404, not the file it
        // names.
        assertEquals(404, get(a, base + "../../../shared_prefs/games.xml").getStatusCode());
    }

    @Test public void leavesOtherUrlsToNetwork() {
        GameActivity a = open("tile-slide", null, null);
        // A null response leaves the request to the WebView. Only the opened game's own
        // /gamefiles/<slug>/ prefix is served locally, so API calls and other games' paths pass
        // through.
        assertNull(get(a, TestApp.server.baseUrl() + "/api/leaderboard.php?game=tile-slide"));
        assertNull(get(a, TestApp.server.baseUrl() + "/gamefiles/cube-runner/index.html"));
    }

    @Test public void jsBridge() {
        GameActivity a = open("tile-slide", null, null);
        JsBridge js = (JsBridge) shadowOf(a.webView).getJavascriptInterface("WobblixNative");
        // online() follows the connectivity manager's active network, so clearing it on the next
        // lines turns online() false.
        assertTrue(js.isApp() && js.online());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(js.online());
        js.share("Subj", "My score", "https://a.b/g");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        // The share text is the message, then a space, then the URL, and it is sent as ACTION_SEND
        // wrapped in a chooser.
        assertEquals("Subj|My score https://a.b/g", send.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + send.getStringExtra(Intent.EXTRA_TEXT));
        js.copy("ROOM42");
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ROOM42", cb.getPrimaryClip().getItemAt(0).getText());
    }

    @Test public void backAsksBeforeLeaving() {
        GameActivity a = open("tile-slide", null, null);
        // Back does not finish at once; it shows a confirmation dialog.
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the click's dismiss and its listener run before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing() || d.isShowing());
        a.onBackPressed();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave game?", shadowOf(d).getTitle());
        // Only the positive button finishes the activity; the negative one just closed the dialog
        // and stayed.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
