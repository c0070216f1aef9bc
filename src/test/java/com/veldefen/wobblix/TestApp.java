package com.veldefen.wobblix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import app.games.AdManager;
import app.games.AsyncRunner;
import app.games.DownloadsFragment;
import app.games.GameCatalog;
import app.games.GameStore;
import app.games.ServerConfig;
import app.games.SessionManager;
import app.games.SessionState;
import app.games.ThumbnailLoader;
import stubserver.StubServer;

/**
 * The app as every test (robolectric.properties) and the start get it: each test is a fresh process with its own
 * stub server, and the app's cached config (files/game_config.json, root_domain) points at that server.
 */
public class TestApp extends WobblixApp {
    public static StubServer server;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            if (server != null) server.stop();
            // The previous test's background work (against its stopped server) ends before this one starts.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncRunner.executor;
            for (int i = 0; i < 1000 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) Thread.sleep(10);
            server = StubServer.start(0, new File("stubs/server/data"));
            Files.write(new File(getFilesDir(), "game_config.json").toPath(),
                    new JSONObject().put("root_domain", server.baseUrl()).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Static state a new process starts with.
        ServerConfig.instance = new ServerConfig(new JSONObject());
        GameCatalog.games.setValue(new ArrayList<>());
        GameCatalog.categories.setValue(new ArrayList<>());
        GameStore.installedGames.setValue(new HashMap<>());
        SessionManager.currentUser.setValue(null);
        SessionState.syncRunning = false;
        SessionState.online.setValue(Boolean.TRUE);
        SessionState.refreshing.setValue(Boolean.FALSE);
        SessionState.statusMessage.setValue(null);
        SessionState.configChanges.setValue(0);
        MainActivity.initialized = false;
        AdManager.initStarted.set(false);
        AdManager.interstitialAd = null;
        AdManager.adsReady.setValue(false);
        AdManager.consentObtained.setValue(false);
        AdManager.gamesSinceAd = 0;
        AdManager.lastShownTime = 0;
        DownloadsFragment.downloadingTitle = null;
        ThumbnailLoader.bitmapCache.evictAll();
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Runs the main looper, where background work posts its results, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
