/*
 * Tests GameDetailActivity: its text sections, leaderboard states, unknown slugs, download and
 * play with their errors, the update rule, removal, game results and invite links. catalog() runs
 * before each test, refreshing the catalog and idling the main looper so the games are published.
 * open() keeps every controller in opened, and close() destroys them all. install() installs the
 * first catalog game and then refreshes the catalog. The small helpers read text, shown state,
 * leaderboard rows and the next activity started for a result.
 */
package com.veldefen.wobblix;

import static com.veldefen.wobblix.TestApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;
import app.games.*;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.zip.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {
    final List<ActivityController<?>> opened = new ArrayList<>();
    @After public void close() { opened.forEach(ActivityController::destroy); }
    @Before public void catalog() throws Exception { GameCatalog.refreshGames(); shadowOf(Looper.getMainLooper()).idle(); }
    void install() throws Exception { GameStore.install(GameCatalog.getGames().get(0), null); catalog(); }
    GameDetailActivity open(Intent i) {
        opened.add(Robolectric.buildActivity(GameDetailActivity.class, i).setup());
        return (GameDetailActivity) opened.get(opened.size() - 1).get();
    }
    GameDetailActivity open(String slug) { return open(new Intent().putExtra("slug", slug)); }
    static String t(Object v) { return ((TextView) v).getText().toString(); }
    static String t(Activity a, int id) { return t(a.findViewById(id)); }
    /**
     * isShown is true only if the view and all its ancestors are visible, so a hidden section
     * hides its child views too.
     */
    static boolean v(Activity a, int id) { return a.findViewById(id).isShown(); }
    static String rows(GameDetailActivity a) {
        String s = "";
        // Each leaderboard row's text is followed by "|", so an expected string lists rows in
        // order.
        for (int i = 0; i < a.bulletList.getChildCount(); i++) s += t(a.bulletList.getChildAt(i)) + "|";
        return s;
    }
    /**
     * Takes the next intent the activity started for a result; the play button is expected to
     * launch this way.
     */
    static Intent launched(Activity a) { return shadowOf(a).getNextStartedActivityForResult().intent; }

    @Test public void detail() throws Exception {
        // The room extra produces the invite banner.
        var a = open(new Intent().putExtra("slug", "dot-boxes").putExtra("room", "AB12"));
        assertEquals("Dot Boxes|Board Games · 1–4 players|Invite: joining room AB12|Tap between two dots to draw a line.",
                t(a, R.id.detail_title) + "|" + t(a, R.id.details_text) + "|" + t(a, R.id.room_banner) + "|" + t(a, R.id.detail_controls));
        assertTrue(t(a, R.id.detail_about).startsWith("The classic") && t(a, R.id.detail_how).endsWith("\n•  Most boxes at the end wins"));
        assertTrue(t(a, R.id.ads_banner).startsWith("Downloads once, then plays without internet.\nOnline multiplayer needs"));
        await(() -> ((ImageView) a.findViewById(R.id.detail_thumbnail)).getDrawable() != null);
    }

    @Test public void sectionRules() throws Exception {
        // The controls text becomes real newlines in JSON; lines starting with "-" after optional
        // spaces and then a space become "•  " bullets, while "-x" and the blank line stay as they
        // are; whitespace-only instructions hide the How section.
        GameCatalog.parseCatalog(new JSONObject("{games:[{slug:'x',short_description:'Short',instructions:' ',controls:'Move\\n - Jump\\n- Duck\\n\\n-x'}]}"), false);
        var a = open("x");
        assertEquals("Short|Move\n•  Jump\n•  Duck\n\n-x", t(a, R.id.detail_about) + "|" + t(a, R.id.detail_controls));
        assertFalse(v(a, R.id.section_how) || v(a, R.id.detail_how));
    }

    @Test public void leaderboard() throws Exception {
        var a = open("dot-boxes");
        assertEquals("Top winners", t(a, R.id.leaderboard_title));
        // Tied scores share a rank, so both 12s are #2.
        await(() -> rows(a).equals("#1  mara — 17|#2  ines — 12|#2  pavel — 12|"));
    }

    @Test public void leaderboardRules() throws Exception {
        GameCatalog.parseCatalog(new JSONObject("{games:[{slug:'x'}]}"), false);
        var a = open("x");
        assertEquals("Leaderboard", t(a, R.id.leaderboard_title));
        await(() -> rows(a).equals("No scores yet. Be the first!|"));
        // Going offline replaces the rows with a prompt; coming back online with the server
        // stopped gives the load error.
        SessionState.online.setValue(false);
        assertEquals("Connect to the internet to see the leaderboard.|", rows(a));
        TestApp.server.stop();
        SessionState.online.setValue(true);
        await(() -> rows(a).equals("Couldn't load the leaderboard.|"));
        // With leaderboards turned off in the config, a newly opened screen hides both the title
        // and the list.
        ServerConfig.instance = new ServerConfig(new JSONObject("{features:{leaderboards:false}}"));
        var b = open("x");
        assertFalse(v(b, R.id.leaderboard_title) || v(b, R.id.bullet_list));
    }

    @Test public void unknownSlug() throws Exception {
        // With an empty catalog the screen shows the loading title and hides play; the already
        // open screen updates once the catalog loads, while an unknown slug in a loaded catalog
        // shows the unavailable text.
        GameCatalog.games.setValue(List.of());
        var a = open("snake-trail");
        assertEquals("Loading games…", t(a, R.id.detail_title));
        assertFalse(v(a, R.id.play_button));
        catalog();
        assertEquals("Snake Trail", t(opened.get(0).get(), R.id.detail_title));
        assertEquals("This game is not available.", t(open("nope"), R.id.detail_title));
    }

    @Test public void downloadAndPlay() throws Exception {
        var a = open("tile-slide");
        a.playButton.performClick();
        // While downloading, the play button is hidden and the progress bar is shown.
        assertTrue(a.downloading && !v(a, R.id.play_button) && v(a, R.id.download_progress));
        await(() -> !a.downloading);
        Intent i = launched(a);
        assertEquals(GameActivity.class.getName() + "portrait", i.getComponent().getClassName() + i.getStringExtra("orientation"));
        // After the download, version "3" is stored in prefs, the details line gains the offline
        // marker and the button reads Play.
        assertEquals("Downloading… 100%|100|3|Puzzle Games · 1 player · ✓ available offline|Play", a.progressText.getText() + "|"
                + a.progressBar.getProgress() + "|" + GameStore.prefs.getString("tile-slide", "") + "|" + a.detailsText.getText() + "|" + t(a.playButton));
        assertTrue(new File(GameStore.cacheDir, "tile-slide/gamefiles/tile-slide/game.js").isFile() && !v(a, R.id.download_progress));
    }

    @Test public void downloadErrors() throws Exception {
        SessionState.online.setValue(false);
        var a = open("tile-slide");
        a.playButton.performClick();
        // Offline, a click shows the notice and starts no download.
        assertTrue(t(a, R.id.offline_notice).startsWith("Internet required to download"));
        // One-element array so the handler lambda sees the package swapped in later; the local
        // server binds port 0 and root_domain points package downloads at it.
        byte[][] zip = {zip("gamefiles/other/index.html")};
        HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        hs.createContext("/", ex -> { ex.sendResponseHeaders(200, zip[0].length); ex.getResponseBody().write(zip[0]); ex.close(); });
        hs.start();
        ServerConfig.instance = new ServerConfig(new JSONObject().put("root_domain", "http://127.0.0.1:" + hs.getAddress().getPort()));
        SessionState.online.setValue(true);
        a.playButton.performClick();
        await(() -> !a.downloading);
        // A package whose files sit under another game's folder is rejected as incomplete and the
        // button comes back.
        assertEquals("The game package is incomplete. Please try again.", t(a, R.id.offline_notice));
        assertTrue(v(a, R.id.offline_notice) && v(a, R.id.play_button) && !v(a, R.id.download_progress));
        zip[0] = zip("gamefiles/tile-slide/index.html", "../evil.html");
        // An entry with "../" makes install throw, and afterwards the download dir, cache dir and
        // prefs are all empty.
        try { install(); fail(); } catch (IOException e) { assertEquals("Unsafe file in game package", e.getMessage()); }
        assertEquals(0, GameStore.downloadDir.list().length + GameStore.cacheDir.list().length + GameStore.prefs.getAll().size());
        hs.stop(0);
    }

    static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            // Each entry holds a single byte.
            for (String n : names) { z.putNextEntry(new ZipEntry(n)); z.write(1); }
        }
        return b.toByteArray();
    }

    @Test public void updateRuleAndPlay() throws Exception {
        install();
        var a = open("tile-slide");
        // With no install the label is Download & play, at "2" it is Update & play, and at "3",
        // the version the download stored, it is Play.
        for (String[] c : new String[][]{{null, "Download & play"}, {"2", "Update & play"}, {"3", "Play"}}) {
            GameStore.installedGames.setValue(c[0] == null ? Map.of() : Map.of("tile-slide", c[0]));
            assertEquals(c[1], t(a.playButton));
        }
        a.playButton.performClick();
        launched(a);
        GameStore.installedGames.setValue(Map.of("tile-slide", "2"));
        // An outdated install still reads Play while offline and launches without downloading.
        SessionState.online.setValue(false);
        assertEquals("Play", t(a.playButton));
        a.playButton.performClick();
        launched(a);
        SessionState.online.setValue(true);
        // Back online, the click updates to "3" before launching.
        a.playButton.performClick();
        await(() -> !a.downloading);
        launched(a);
        assertEquals("3", GameStore.getInstalledMap().get("tile-slide"));
    }

    @Test public void removeDownload() throws Exception {
        install();
        var a = open("tile-slide");
        // The label shows the formatted size of the whole cache directory, which holds only this
        // game.
        assertEquals("Remove download (" + app.util.FileSizeFormatter.formatSize(GameStore.sizeOf(GameStore.cacheDir)) + ")", t(a.wipeButton));
        a.wipeButton.performClick();
        assertEquals(0, GameStore.cacheDir.list().length + GameStore.prefs.getAll().size() + GameStore.getInstalledMap().size());
        assertFalse(v(a, R.id.remove_button));
    }

    @Test public void gameResult() throws Exception {
        install();
        var a = open(new Intent().putExtra("slug", "tile-slide").putExtra("room", "R1"));
        a.playButton.performClick();
        // RESULT_OK counts one game toward the ad and clears the room code and banner.
        shadowOf(a).receiveResult(launched(a), Activity.RESULT_OK, null);
        assertTrue(AdManager.gamesSinceAd == 1 && a.roomCode == null && !v(a, R.id.room_banner));
        a.playButton.performClick();
        // Result code 77 opens MainActivity with open_profile true and finishes, without counting
        // another game.
        shadowOf(a).receiveResult(launched(a), 77, null);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName() + true, main.getComponent().getClassName() + main.getBooleanExtra("open_profile", false));
        assertTrue(a.isFinishing() && AdManager.gamesSinceAd == 1);
    }

    @Test public void inviteAutoplays() throws Exception {
        // The view link is sent by MainActivity to the detail screen, which autoplays: it
        // downloads, then launches with the room code in upper case.
        opened.add(Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.b/game/tile-slide?room=ab12cd"))).setup());
        var a = open(shadowOf(opened.get(0).get()).getNextStartedActivity());
        await(() -> !a.downloading);
        assertEquals("AB12CD", launched(a).getStringExtra("room"));
    }
}
