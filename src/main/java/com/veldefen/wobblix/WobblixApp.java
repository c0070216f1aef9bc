/*
 * Sets up process-wide state at app start from files and preferences in the app's files directory:
 * the cached server config, the cached game catalog, the thumbnail and game folders, the
 * installed-games map and the signed-in account. Each path field is assigned before it is read,
 * and the installed map is built only after GameStore.cacheDir is set, because that check reads
 * files under it.
 */
package com.veldefen.wobblix;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.games.AccountState;
import app.games.GameCatalog;
import app.games.GameStore;
import app.games.SessionManager;
import app.games.ServerConfig;
import app.games.ThumbnailLoader;

public class WobblixApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();

        // Load the cached server config; a missing or unreadable file keeps the defaults.
        ServerConfig.cacheFile = new File(getFilesDir(), "game_config.json");
        // Any read or parse failure is swallowed and leaves ServerConfig.instance as it was.
        try {
            byte[] bytes = Files.readAllBytes(ServerConfig.cacheFile.toPath());
            String text = new String(bytes, StandardCharsets.UTF_8);
            ServerConfig.instance = new ServerConfig(new JSONObject(text));
        } catch (Exception ignored) {}

        // Load the cached game catalog from the previous session.
        GameCatalog.gamesFile = new File(getFilesDir(), "catalog.json");
        // Same pattern for the catalog: on failure nothing from the previous session is parsed.
        try {
            byte[] bytes = Files.readAllBytes(GameCatalog.gamesFile.toPath());
            String text = new String(bytes, StandardCharsets.UTF_8);
            GameCatalog.parseCatalog(new JSONObject(text), false);
        } catch (Exception ignored) {}

        // Thumbnail cache and installed games.
        (ThumbnailLoader.cacheDir = new File(getFilesDir(), "thumbs")).mkdirs();
        GameStore.cacheDir = new File(getFilesDir(), "games");
        GameStore.downloadDir = new File(getFilesDir(), "tmp");
        GameStore.cacheDir.mkdirs();
        GameStore.downloadDir.mkdirs();
        GameStore.prefs = getSharedPreferences("games", MODE_PRIVATE);
        // Only games whose files are still on disk count as installed.
        HashMap<String, String> installed = new HashMap<>();
        // Each preference entry maps a slug to a String value. Non-String values are skipped, and
        // an entry counts only if that slug's index.html exists, the same check GameActivity makes
        // before running a game.
        for (Map.Entry<String, ?> entry : GameStore.prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                String key = entry.getKey();
                File gameDir = new File(GameStore.cacheDir, key);
                if (new File(gameDir, "gamefiles/" + key + "/index.html").exists()) {
                    installed.put(key, (String) entry.getValue());
                }
            }
        }
        GameStore.installedGames.setValue(installed);

        // Rehydrate the signed-in account from disk.
        int id = (SessionManager.prefs = getSharedPreferences("account", MODE_PRIVATE)).getInt("id", 0);
        // A stored id of 0 or less, including the 0 default when no id is saved, leaves
        // currentUser unset; otherwise a missing name or color falls back to "" or "#7c3aed".
        if (id > 0) {
            String name = SessionManager.prefs.getString("name", "");
            String color = SessionManager.prefs.getString("color", "#7c3aed");
            SessionManager.currentUser.setValue(new AccountState(id, name, color));
        }
    }
}
