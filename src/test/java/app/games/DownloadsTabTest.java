/*
 * Robolectric tests drive the downloads tab of MainActivity against TestApp's server, checking the
 * installed list, the header line and the download-all button. start() builds the activity and
 * blocks until sync has finished and the catalog is non-empty. Each test then calls tab() to
 * switch tabs and get the shown DownloadsFragment, and stop() destroys the activity afterwards.
 * install() installs games one at a time, waiting for each to reach the installed map. Expected
 * sizes come from size(), which sums the files of a game's data directory, formatted with
 * FileSizeFormatter.
 */
package app.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.util.FileSizeFormatter;
import com.veldefen.wobblix.*;
import fragments.ComponentHolder;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {
    ActivityController<MainActivity> c;
    MainActivity a;

    @Before public void start() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        // Waiting for a non-empty catalog matters because game() calls get() on the search result
        // and would throw NoSuchElementException on an empty catalog.
        TestApp.await(() -> !SessionState.syncRunning && !GameCatalog.getGames().isEmpty());
    }

    @After public void stop() { c.destroy(); }

    DownloadsFragment tab() {
        // Selecting the nav item swaps the fragment in fragment_host, and the cast then assumes
        // that fragment is a DownloadsFragment.
        a.bottomNav.setSelectedItemId(R.id.nav_downloads);
        return (DownloadsFragment) ((ComponentHolder) a.fragmentController.host).fragmentManager.shown.get(R.id.fragment_host);
    }

    /**
     * Throws NoSuchElementException when no catalog entry has the given slug.
     */
    static GameInfo game(String slug) { return GameCatalog.getGames().stream().filter(g -> g.slug.equals(slug)).findFirst().get(); }

    static long size(String slug) throws Exception {
        // Walks every path under the game's data directory and adds up the lengths of regular
        // files, with directories counting 0; rows are expected to show this total.
        return Files.walk(new File("stubs/server/data/games/" + slug).toPath()).mapToLong(p -> p.toFile().isFile() ? p.toFile().length() : 0).sum();
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    // Each install's map update lands on the main looper.
    static void install(String... slugs) throws Exception {
        // Each slug is awaited before the next install starts, so the installs run one after
        // another.
        for (String s : slugs) {
            GameStore.install(game(s), null);
            TestApp.await(() -> GameStore.getInstalledMap().containsKey(s));
        }
    }

    @Test public void listsInstalledGamesWithSizesHeaderAndButtonStates() throws Exception {
        DownloadsFragment f = tab();
        // With nothing installed, the header shows zero games and 0 B, and the button offers all 4
        // catalog games.
        assertEquals("0 downloaded · 0 B used", f.sizeText.getText().toString());
        assertEquals(View.VISIBLE, f.emptyText.getVisibility());
        assertEquals("Download all 4 games for offline", f.downloadButton.getText().toString());
        install("snake-trail", "tile-slide");
        // Replaces the installed map with explicit versions; the assertions below expect "update
        // available" on Snake Trail at version "0" but not on Tile Slide at "3", and Tile Slide in
        // the first row.
        GameStore.installedGames.setValue(new HashMap<>(Map.of("tile-slide", "3", "snake-trail", "0")));
        ViewGroup list = f.rootView.findViewById(R.id.recycler);
        assertEquals(2, list.getChildCount());
        View r0 = list.getChildAt(0), r1 = list.getChildAt(1);
        assertEquals("Tile Slide", text(r0, R.id.title));
        assertEquals(FileSizeFormatter.formatSize(size("tile-slide")), text(r0, R.id.subtitle));
        assertEquals("Snake Trail", text(r1, R.id.title));
        assertEquals(FileSizeFormatter.formatSize(size("snake-trail")) + " · update available", text(r1, R.id.subtitle));
        assertEquals("2 downloaded · " + FileSizeFormatter.formatSize(size("snake-trail") + size("tile-slide")) + " used", f.sizeText.getText().toString());
        assertEquals(View.GONE, f.emptyText.getVisibility());
        // The count is the catalog's 4 games minus the 2 installed ones.
        assertEquals("Download all 2 games for offline", f.downloadButton.getText().toString());
        // Confirms the first row's thumbnail has loaded before the network is taken away.
        TestApp.await(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing the active network and advancing the main looper by 3 seconds lets the
        // reachability poll see the device as offline, which disables the button and changes its
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Go online to download games", f.downloadButton.getText().toString());
        assertFalse(f.downloadButton.isEnabled());
    }

    @Test public void downloadAllShowsProgressThenHides() throws Exception {
        install("tile-slide", "dot-boxes", "cube-runner");
        DownloadsFragment f = tab();
        // With three games installed only Snake Trail is left, so the button names it while the
        // server is held and the package request is stuck.
        synchronized (TestApp.server) { // StubServer.handle holds this lock: the package request waits
            f.downloadButton.performClick();
            TestApp.await(() -> DownloadsFragment.downloadingTitle != null && f.downloadButton.getText().toString().startsWith("Downloading"));
            assertEquals("Downloading Snake Trail…", f.downloadButton.getText().toString());
            assertFalse(f.downloadButton.isEnabled());
        }
        // Once the lock is released the last package finishes, all 4 games are installed, and the
        // button is hidden.
        TestApp.await(() -> GameStore.getInstalledMap().size() == 4 && DownloadsFragment.downloadingTitle == null);
        assertEquals(View.GONE, f.downloadButton.getVisibility());
        assertTrue(f.sizeText.getText().toString().startsWith("4 downloaded"));
    }

    @Test public void downloadAllSkipsAFailedPackage() throws Exception {
        List<GameInfo> games = new ArrayList<>(GameCatalog.getGames());
        // A "ghost" entry is put first in the catalog; its package fails, and the batch must go on
        // to install the other four.
        games.add(0, new GameInfo(new JSONObject().put("slug", "ghost").put("title", "Ghost")));
        GameCatalog.games.setValue(games);
        DownloadsFragment f = tab();
        f.downloadButton.performClick();
        // The main looper runs only after the whole batch, so no install's map update may drop another's.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncRunner.executor;
        // Polls for up to 1000 × 10 ms until the download has started and the executor has no
        // active or queued tasks, without running the main looper.
        for (int i = 0; i < 1000 && (DownloadsFragment.downloadingTitle == null || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) Thread.sleep(10);
        TestApp.await(() -> DownloadsFragment.downloadingTitle == null);
        assertEquals(Set.of("snake-trail", "tile-slide", "dot-boxes", "cube-runner"), GameStore.getInstalledMap().keySet());
        assertEquals(4, ((ViewGroup) f.rootView.findViewById(R.id.recycler)).getChildCount());
        // The one game left to offer is the failed ghost, and the button is enabled again for a
        // retry.
        assertEquals("Download all 1 games for offline", f.downloadButton.getText().toString());
        assertTrue(f.downloadButton.isEnabled());
    }

    /**
     * A row tap opens the detail screen with autoplay false and the play button opens it with
     * autoplay true; the saved card deletes both the cached files and the prefs entry, which
     * empties the list.
     */
    @Test public void rowOpensDetailPlayAutoplaysAndRemoveDeletes() throws Exception {
        install("dot-boxes");
        DownloadsFragment f = tab();
        View row = ((ViewGroup) f.rootView.findViewById(R.id.recycler)).getChildAt(0);
        row.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("dot-boxes", i.getStringExtra("slug"));
        assertFalse(i.getBooleanExtra("autoplay", true));
        row.findViewById(R.id.button_play).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals("dot-boxes", i.getStringExtra("slug"));
        assertTrue(i.getBooleanExtra("autoplay", false));
        row.findViewById(R.id.card_saved).performClick();
        assertFalse(new File(GameStore.cacheDir, "dot-boxes").exists() || GameStore.prefs.contains("dot-boxes"));
        assertEquals(0, ((ViewGroup) f.rootView.findViewById(R.id.recycler)).getChildCount());
        assertEquals(View.VISIBLE, f.emptyText.getVisibility());
    }
}
