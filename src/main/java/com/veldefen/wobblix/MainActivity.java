package com.veldefen.wobblix;

import app.network.ApiClient;

import splash.SplashScreenApi31;

import consent.ConsentClient;
import consent.ConsentInformation;
import consent.ConsentProvider;
import consent.ConsentRequestTask;

import startup.SplashScreenCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import fragments.ComponentHolder;
import fragments.FragmentManager;
import fragments.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import base.BaseActivity;
import launch.ActivityResultLauncher;

import java.util.List;
import java.util.concurrent.Executor;

import requests.ConsentParams;

import app.games.AdManager;
import app.games.AsyncRunner;
import app.games.BackgroundTask;
import app.games.ConsentFlow;
import app.games.GameListFragment;
import app.games.ServerConfig;
import app.games.SessionState;
import app.games.SettingsObserver;

public class MainActivity extends BaseActivity {

    // True once the connectivity state has been seeded for this process.
    public static boolean initialized;
    public BottomNavigationView bottomNav;
    public TextView offlineBanner;
    public FrameLayout contentFrame;
    public ActivityResultLauncher resultLauncher;
    public android.app.Dialog updateDialog;
    public boolean updateDeferred = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        (Build.VERSION.SDK_INT >= 31 ? new SplashScreenApi31(this) : new SplashScreenCompat(5, this)).install();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNav = findViewById(R.id.bottom_nav);
        offlineBanner = findViewById(R.id.offline_banner);
        contentFrame = findViewById(R.id.content_frame);

        bottomNav.setOnItemSelectedListener(new SettingsObserver(this, 0));

        // Show the game list by default.
        if (savedInstanceState == null) {
            GameListFragment listFragment = new GameListFragment();
            FragmentManager fragmentManager = ((ComponentHolder) fragmentController.host).fragmentManager;
            FragmentTransaction transaction = new FragmentTransaction(fragmentManager);
            transaction.addOp(R.id.fragment_host, listFragment, null, 2);
            transaction.commitInternal(false, true);
        }

        // Seed the connectivity state once per process, not per activity instance.
        if (!initialized) {
            initialized = true;
            Context applicationContext = getApplicationContext();
            BackgroundTask task = new BackgroundTask(0, applicationContext);
            // SessionState.online is set synchronously from current connectivity before
            // observers attach. The follow-up task is then posted to the main handler.
            SessionState.online.setValue(ApiClient.isOnline(applicationContext));
            AsyncRunner.mainHandler.post(task);
        }

        SessionState.startSync();

        SessionState.online.observe(this, new SettingsObserver(this, 1));
        SessionState.configChanges.observe(this, new SettingsObserver(this, 2));
        AdManager.adsReady.observe(this, new SettingsObserver(this, 3));

        // ── UMP consent flow ──────────────
        // A consent info update is requested on every launch.
        ConsentInformation consentInformation =
                (ConsentInformation) ((ConsentProvider) ConsentClient.of(this).provider)
                        .create();
        ConsentParams params = new ConsentParams();
        ConsentFlow onSuccess = new ConsentFlow(this, consentInformation);
        ConsentFlow onFailure = new ConsentFlow(consentInformation, this);
        // requestInProgress is set under the lock before the request is handed to the executor.
        synchronized (consentInformation.lock) {
            consentInformation.requestInProgress = true;
        }
        consentInformation.params = params;
        ConsentClient client = consentInformation.client;
        ConsentRequestTask request = new ConsentRequestTask(client, this, params, onSuccess, onFailure, 0);
        ((Executor) client.executor).execute(request);
        // This is checked right after queuing the consent request, not in its callbacks.
        if (consentInformation.canRequestAds()) {
            AdManager.preloadAd(this);
        }

        // Handle app links to a game (/game/<slug>); anything else falls through to
        // the normal home screen. A restored activity handled its intent already, and the system
        // may hand that intent back with its link after the process died.
        if (savedInstanceState == null) handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Routes app-link intents: a `/game/<slug>` path → jump to that game's
     * install/play page; anything else is ignored.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;

        // Jump straight to the profile tab when asked to.
        if (intent.getBooleanExtra("open_profile", false)) {
            // open_profile takes priority, and any link data on the same intent is ignored.
            bottomNav.setSelectedItemId(R.id.nav_profile);
            return;
        }

        android.net.Uri data = intent.getData();
        if (data == null) return;

        List<String> segments = data.getPathSegments();
        // Uses the first "game" segment, which must be followed by a slug. "/game/snake" gives
        // "snake", while "/game" alone is ignored.
        int i = segments.indexOf("game");
        if (i < 0 || i + 1 >= segments.size()) return;

        String slug = segments.get(i + 1);
        // Invite deep links carry ?room=CODE — forward it so the game joins.
        String room = data.getQueryParameter("room");
        if (room != null) {
            // The room is uppercased and must then be exactly 6 letters or digits, e.g. "ab12cd"
            // becomes "AB12CD". An invalid code is dropped, and the game still opens without a
            // room.
            room = room.toUpperCase(java.util.Locale.ROOT);
            if (!room.matches("[A-Z0-9]{6}")) room = null;
        }
        GameDetailActivity.start(this, slug, room);

        // One-shot: consume the intent so the return to home doesn't re-route.
        intent.setData(null);
    }

    public final void updateOfflineBanner() {
        ServerConfig config = ServerConfig.instance;
        // Offline takes precedence over a maintenance message.
        if (!SessionState.isOnline()) {
            offlineBanner.setText("You're offline. Downloaded games still work!");
            offlineBanner.setVisibility(View.VISIBLE);
        } else if (config.getNestedObject("maintenance").optBoolean("enabled", false)
                && !config.getNestedObject("maintenance").optString("message", "").isEmpty()) {
            offlineBanner.setText(config.getNestedObject("maintenance").optString("message", ""));
            offlineBanner.setVisibility(View.VISIBLE);
        } else {
            offlineBanner.setVisibility(View.GONE);
        }
    }
}
