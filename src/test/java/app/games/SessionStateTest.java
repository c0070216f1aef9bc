/*
 * Tests SessionState's sync, which caches server config and the game catalog and reads the current
 * account, plus its offline handling and reachability poll. start() launches MainActivity and
 * waits until syncRunning is false. auth() posts to the server's auth endpoint directly through
 * ApiClient, which lets a test register or log out without the UI. Tests then call startSync() and
 * synced() to run another sync and check the shared state.
 */
package app.games;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.veldefen.wobblix.MainActivity;
import com.veldefen.wobblix.TestApp;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SessionStateTest {
    ActivityController<MainActivity> main;

    @After
    public void close() { if (main != null) main.destroy(); }

    MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        synced();
        return main.get();
    }

    static void synced() { TestApp.await(() -> !SessionState.syncRunning); }

    static void auth(String json) throws Exception { ApiClient.postJson(SessionManager.authUrl(), new JSONObject(json)); }

    @Test
    public void syncCachesConfigAndCatalogAndReadsTheAccount() throws Exception {
        // org.json accepts the unquoted keys; registering before launch gives the first sync an
        // account to read.
        auth("{action:register,username:ann,email:'ann@x.io',password:secret1}");
        start();
        assertEquals(1, SessionState.configChanges.getValue());
        assertTrue(Files.readString(ServerConfig.cacheFile.toPath()).contains("\"links\""));
        assertEquals(4, new JSONObject(Files.readString(GameCatalog.gamesFile.toPath())).getJSONArray("games").length());
        assertEquals(List.of(4, 3), List.of(GameCatalog.getGames().size(), GameCatalog.categories.getValue().size()));
        assertEquals("ann", SessionManager.currentUser.getValue().username);
        assertEquals("ann", SessionManager.prefs.getString("name", null));
        assertNull(SessionState.statusMessage.getValue());
        auth("{action:logout}");
        SessionState.startSync();
        synced();
        // A second sync with the same config leaves configChanges at 1, while the logout clears
        // the current user.
        assertEquals(1, SessionState.configChanges.getValue());
        assertNull(SessionManager.currentUser.getValue());
    }

    @Test
    public void serverDownShowsTheOfflineMessageOnlyWithoutCachedGames() throws Exception {
        // The saved user survives a sync against a stopped server, and configChanges stays 0
        // because no config arrived.
        SessionManager.saveUser(new AccountState(3, "kim", "#000000"));
        TestApp.server.stop();
        TextView empty = start().findViewById(0x7f0800b6);
        assertEquals("Connect to the internet once to load the game list.", empty.getText().toString());
        assertEquals("kim", SessionManager.currentUser.getValue().username);
        assertEquals(0, SessionState.configChanges.getValue());
        // With one cached game, a failed sync sets no status message and keeps the cached catalog.
        GameCatalog.parseCatalog(new JSONObject("{games:[{slug:a}]}"), false);
        SessionState.startSync();
        synced();
        assertNull(SessionState.statusMessage.getValue());
        assertEquals(1, GameCatalog.getGames().size());
    }

    @Test
    public void reachabilityPollFollowsTheNetworkAndSyncsWhenBack() {
        TextView banner = start().offlineBanner;
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // 2.5 s of main-looper time is enough for the poll to notice the lost network and show the
        // banner.
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        assertFalse(SessionState.isOnline());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("You're offline. Downloaded games still work!", banner.getText().toString());
        // Emptying the catalog first means that reaching 4 games again proves the poll started a
        // new sync when the network came back.
        GameCatalog.games.setValue(new ArrayList<>());
        shadowOf(cm).setActiveNetworkInfo(net);
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        assertEquals(View.GONE, banner.getVisibility());
        TestApp.await(() -> GameCatalog.getGames().size() == 4);
    }

    @Test
    public void aRefusedRequestCarriesTheServerMessageAndKeepsTheAccount() throws Exception {
        new AuthRequest(true, "ann", "ann@x.io", "secret1").run();
        try {
            // The refused request must throw, and its message is the server's text.
            new ContentTask("wrong", 1).run();
            fail();
        } catch (RequestException e) {
            assertEquals("Wrong password.", e.getMessage());
        }
        assertEquals("ann", SessionManager.prefs.getString("name", null));
    }
}
