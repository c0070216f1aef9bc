/*
 * WobblixApp.onCreate rebuilding its state from files and preferences left on disk: the cached
 * server config, the catalog, installed game versions and the signed-in account. The test writes
 * those inputs into the files directory and preferences, then calls onCreate again, because
 * Robolectric has already run it once before the test.
 */
package com.veldefen.wobblix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.games.AccountState;
import app.games.GameCatalog;
import app.games.GameStore;
import app.games.ServerConfig;
import app.games.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class WobblixAppTest {
    @Test
    public void restoresCachedStateKeepingOnlyGamesOnDisk() throws Exception {
        WobblixApp app = (WobblixApp) RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir(), index = new File(dir, "games/a/gamefiles/a/index.html");
        Files.writeString(new File(dir, "game_config.json").toPath(), "{\"root_domain\":\"http://cached.test//\"}");
        // Only the entries a and b survive: the object with no slug and the bare number 7 are left
        // out of the catalog.
        Files.writeString(new File(dir, "catalog.json").toPath(),
                "{\"games\":[{\"slug\":\"a\"},{\"title\":\"no slug\"},7,{\"slug\":\"b\"}],\"categories\":[{\"slug\":\"p\",\"name\":\"P\"}]}");
        index.getParentFile().mkdirs();
        Files.writeString(index.toPath(), "<p>");
        // Game b gets only an empty folder with no index.html, unlike a.
        new File(dir, "games/b/gamefiles/b").mkdirs();
        app.getSharedPreferences("games", 0).edit().putString("a", "2").putString("b", "1").commit();
        app.getSharedPreferences("account", 0).edit().putInt("id", 7).putString("name", "ann").putString("color", "#123456").commit();
        app.onCreate();
        assertEquals("http://cached.test/api/", ServerConfig.instance.getApiUrl());
        assertEquals(List.of("a", "b"), GameCatalog.getGames().stream().map(g -> g.slug).collect(Collectors.toList()));
        assertEquals("P", GameCatalog.categories.getValue().get(0)[1]);
        // Both games are listed as installed in preferences, but only a, whose index.html exists,
        // is kept; b is dropped.
        assertEquals(Map.of("a", "2"), GameStore.installedGames.getValue());
        AccountState user = SessionManager.currentUser.getValue();
        assertEquals(List.of(7, "ann", "#123456"), List.of(user.id, user.username, user.color));
    }
}
