/*
 * Tests the games tab of MainActivity: category and downloaded chips, card states, ranked search,
 * empty-state messages and pull-to-refresh. start() is not run before each test, so a test can
 * hold the server lock or stop the server before launching. start() builds the activity and keeps
 * the GameListFragment shown at launch in f, which every helper reads. cards() flattens the grid's
 * rows into a list of cards. search() sets the query and reads the adapter's list straight away,
 * so filtering has to finish during setText.
 */
package app.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.veldefen.wobblix.*;
import java.io.File;
import java.net.URI;
import java.util.*;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import fragments.ComponentHolder;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GamesTabTest {
    ActivityController<MainActivity> c;
    MainActivity a;
    GameListFragment f;

    @After public void end() { c.destroy(); }

    /**
     * Every helper reads a or f, so this must run before any of them.
     */
    void start() {
        a = (c = Robolectric.buildActivity(MainActivity.class).setup()).get();
        f = (GameListFragment) ((ComponentHolder) a.fragmentController.host).fragmentManager.shown.get(R.id.fragment_host);
    }

    void synced() { TestApp.await(() -> !SessionState.syncRunning); }

    /** The cards in the grid, row by row. */
    List<View> cards() {
        List<View> l = new ArrayList<>();
        ViewGroup grid = f.rootView.findViewById(R.id.games_grid);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            // Row children without a title view are skipped, so only real cards are counted.
            for (int k = 0; k < row.getChildCount(); k++) if (row.getChildAt(k).findViewById(R.id.title) != null) l.add(row.getChildAt(k));
        }
        return l;
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    static boolean shown(View v, int id) { return v.findViewById(id).getVisibility() == View.VISIBLE; }

    List<String> search(String q) {
        f.searchInput.setText(q);
        List<String> l = new ArrayList<>();
        for (Object g : f.adapter.games) l.add(((GameInfo) g).title);
        return l;
    }

    CompoundButton chip(int i) { return (CompoundButton) f.chipGroup.getChildAt(i); }

    /**
     * Under the w720dp qualifier the first grid row holds 4 cards, asserted further down.
     */
    @Test @Config(qualifiers = "w720dp-h1280dp")
    public void browseGridAndChips() throws Exception {
        start();
        synced();
        // Installs the second catalog game; the Downloaded chip later shows it to be Dot Boxes.
        GameStore.install(GameCatalog.getGames().get(1), null);
        // Waits for all 4 thumbnails to be in the memory cache and the one install to be recorded.
        TestApp.await(() -> ThumbnailLoader.bitmapCache.size() == 4 && GameStore.getInstalledMap().size() == 1);
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < f.chipGroup.getChildCount(); i++) chips.add(chip(i).getText().toString());
        assertEquals(List.of("All", "Multiplayer", "Downloaded", "Puzzle", "Board", "Action"), chips);
        assertTrue(chip(0).isChecked());
        chip(1).performClick();
        assertTrue(chip(1).isChecked() && !chip(0).isChecked());
        chip(1).performClick(); // the checked chip is the filter: it stays checked
        assertTrue(chip(1).isChecked());
        // Multiplayer leaves only Dot Boxes, which shows the save button and icon but no play
        // button, the reverse of Cube Runner's card under Action.
        View dots = cards().get(0);
        assertEquals(1, cards().size());
        assertEquals("Dot Boxes|Board \u00b7 1\u20134 players", text(dots, R.id.title) + "|" + text(dots, R.id.subtitle));
        assertTrue(shown(dots, R.id.save_btn) && !shown(dots, R.id.play_btn) && shown(dots, R.id.icon));
        assertNotNull(((ImageView) dots.findViewById(R.id.thumbnail)).getDrawable());
        chip(5).performClick();
        View cube = cards().get(0);
        assertEquals(2, cards().size());
        assertEquals("Cube Runner|Action", text(cube, R.id.title) + "|" + text(cube, R.id.subtitle));
        assertTrue(!shown(cube, R.id.save_btn) && shown(cube, R.id.play_btn) && !shown(cube, R.id.icon));
        chip(0).performClick();
        // With All checked again, the first row holds 4 cards at this width.
        assertEquals(4, ((ViewGroup) ((ViewGroup) f.rootView.findViewById(R.id.games_grid)).getChildAt(0)).getChildCount());
        cards().get(3).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("snake-trail", detail.getStringExtra("slug"));
        chip(2).performClick();
        // The Downloaded chip lists only the game installed above, so removing it brings up the
        // downloaded-specific empty message.
        assertEquals(List.of("Dot Boxes"), search(""));
        GameStore.remove("dot-boxes");
        assertEquals("No downloaded games yet. Open a game and tap Download & play.", f.emptyText.getText().toString());
    }

    @Test public void searchThroughTheTab() {
        // Holding the server lock keeps the first sync pending, so the loading message is still
        // visible when checked.
        synchronized (TestApp.server) {
            start();
            assertEquals("Loading games\u2026", f.emptyText.getText().toString());
            assertEquals(View.VISIBLE, f.emptyText.getVisibility());
        }
        synced();
        assertEquals(View.GONE, f.emptyText.getVisibility());
        assertEquals(List.of("Snake Trail"), search("snake"));
        // The hyphenated query matches case-insensitively and pulls in two games, Cube Runner by
        // its title and Tile Slide.
        assertEquals(List.of("Cube Runner", "Tile Slide"), search("Runner-PUZZLE"));
        assertEquals(2, cards().size());
        assertEquals(List.of(), search("xyzzy"));
        assertEquals("No games found.", f.emptyText.getText().toString());
        assertEquals(View.VISIBLE, f.emptyText.getVisibility());
        search("");
        assertEquals(4, cards().size());
        // Under the default qualifier the 4 cards fill 2 rows, 2 per row.
        assertEquals(2, ((ViewGroup) f.rootView.findViewById(R.id.games_grid)).getChildCount());
    }

    @Test public void pullToRefresh() throws Exception {
        // The port is kept so the restarted server listens at the same address the app already
        // uses.
        int port = URI.create(TestApp.server.baseUrl()).getPort();
        TestApp.server.stop();
        start();
        synced();
        assertEquals("Connect to the internet once to load the game list.", f.emptyText.getText().toString());
        assertFalse(f.refreshLayout.isRefreshing());
        TestApp.server = StubServer.start(port, new File("stubs/server/data"));
        synchronized (TestApp.server) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(f.refreshLayout, "listener")).onRefresh();
            assertTrue(f.refreshLayout.isRefreshing());
        }
        synced();
        assertFalse(f.refreshLayout.isRefreshing());
        assertEquals(View.GONE, f.emptyText.getVisibility());
        assertEquals(4, cards().size());
    }

    static JSONObject game(String title, String tags, String desc) throws Exception {
        // Slug and title are both set to the title; tags are parsed from the given JSON array
        // text.
        return new JSONObject().put("slug", title).put("title", title).put("tags", new org.json.JSONArray(tags)).put("description", desc);
    }

    @Test public void scoringRules() throws Exception {
        start();
        synced();
        // Replaces the catalog with seven games that each match "rock" in a different way, or not
        // at all.
        GameCatalog.parseCatalog(new JSONObject().put("games", new org.json.JSONArray()
                .put(game("Paper", "[]", "")).put(game("Pebble", "[]", "a rock pile"))
                .put(game("Rook", "[]", "")).put(game("Stone Age", "['rock']", ""))
                .put(game("Moonrock", "[]", "")).put(game("Rocket", "[]", "")).put(game("Rock Band", "[]", ""))), false);
        // In this order Rock Band has rock as a whole title word, Rocket starts with it, Moonrock
        // contains it, Stone Age has it only as a tag, Rook is one letter off, and Pebble has it
        // only in its description; Paper has none and is left out.
        List<String> ranked = List.of("Rock Band", "Rocket", "Moonrock", "Stone Age", "Rook", "Pebble");
        assertEquals(ranked, search("rock"));
        // The extra words and punctuation change nothing here: the result is the same as for plain
        // "rock".
        assertEquals(ranked, search("The rock game, a free play!"));
        // A query of only these words lists all seven games in catalog order.
        assertEquals(List.of("Paper", "Pebble", "Rook", "Stone Age", "Moonrock", "Rocket", "Rock Band"), search("play the game"));
        // Stone Age ranks first because it matches both "rock" by tag and "age" in its title.
        assertEquals(List.of("Stone Age", "Rock Band", "Rocket", "Moonrock", "Rook", "Pebble"), search("rock age"));
        assertEquals(List.of("Rook"), search("rooc"));
        assertEquals(List.of("Rock Band"), search("rck"));
        // "rooc" and "rck" each reach one title, but "ago" reaches none, not even Stone Age.
        assertEquals(List.of(), search("ago"));
    }
}
