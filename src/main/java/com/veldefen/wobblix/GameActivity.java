/*
 * Runs one installed game full-screen in a WebView. onCreate reads the slug from the intent and
 * closes unless that slug's index.html exists under GameStore.cacheDir. It then sets the
 * orientation, hides the system bars, configures the WebView with a JavaScript bridge and loads
 * the game page from the configured server base URL, adding a room query when one is given. The
 * WebView is kept in a field so pause, resume and destroy can be passed on to it; after onDestroy
 * the field is null and those calls do nothing.
 */
package com.veldefen.wobblix;

import ui.DecorViewHelper;

import consent.GameWebViewClient;

import compat.InsetsControllerApi30;
import compat.InsetsControllerLegacy;

import app.util.FileSizeFormatter;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.view.WindowInsetsControllerCompat;

import base.BaseActivity;

import fragments.BackPressedCallback;

import java.io.File;

import app.games.GameStore;
import app.games.JsBridge;
import app.games.ServerConfig;

public class GameActivity extends BaseActivity {

    public WebView webView;
    public String slug;
    public String baseUrl;
    public File gameDir;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        slug = getIntent().getStringExtra("slug");
        baseUrl = ServerConfig.instance.baseUrl;
        gameDir = slug == null ? null
                : new File(GameStore.cacheDir, slug);
        // A null slug leaves gameDir null, so the check stops before touching the file system; for
        // slug "snake" the checked path is cacheDir/snake/gamefiles/snake/index.html.
        if (gameDir == null || !new File(gameDir, "gamefiles/" + slug + "/index.html").exists()) {
            // No local copy to run: close.
            finish();
            return;
        }

        // Follow the catalog's declared orientation; games without one rotate freely.
        String orientation = getIntent().getStringExtra("orientation");
        int requested;
        if ("portrait".equals(orientation)) {
            requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT; // 7
        } else if ("landscape".equals(orientation)) {
            requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE; // 6
        } else {
            requested = ActivityInfo.SCREEN_ORIENTATION_FULL_USER; // 13
        }
        setRequestedOrientation(requested);
        // Full immersive — games render edge to edge with the system bars hidden.
        FileSizeFormatter.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        DecorViewHelper decorHelper = new DecorViewHelper(decorView);
        WindowInsetsControllerCompat.Impl insetsController;
        // API 30 and up use the platform insets controller, which also has the window assigned
        // right after construction; older versions use the legacy implementation built from the
        // window.
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerApi30 controller30 = new InsetsControllerApi30(window.getInsetsController(), decorHelper);
            insetsController = controller30;
            controller30.window = window;
        } else {
            insetsController = new InsetsControllerLegacy(window, decorHelper);
        }
        insetsController.hideSystemBars();
        // The bars stay hidden, but a swipe from the screen edge shows them for a short time.
        insetsController.showTransientBarsBySwipe();

        WebView web = new WebView(this);
        webView = web;
        web.setBackgroundColor(Color.BLACK);
        WebSettings s = web.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setAllowFileAccess(false);
        s.setAllowContentAccess(false);
        // The marker is appended to the WebView's default agent string, so the default part is
        // kept.
        s.setUserAgentString(s.getUserAgentString() + " WobblixArcade/1.0.0");

        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new GameWebViewClient(3, this));
        // JavaScript in pages loaded by this WebView reaches the bridge object under the name
        // WobblixNative.
        web.addJavascriptInterface(new JsBridge(this), "WobblixNative");

        setContentView(web);

        // Invite deep link: forward the room code so the game joins that room on load.
        String room = getIntent().getStringExtra("room");
        // A null or empty room adds nothing; otherwise the code is percent-encoded, so room
        // "AB12CD" appends "?room=AB12CD" after index.html.
        String suffix = (room == null || room.isEmpty())
                ? "" : "?room=" + android.net.Uri.encode(room);
        web.loadUrl(baseUrl + "/gamefiles/" + slug + "/index.html" + suffix);

        // Registered with this activity as the lifecycle owner, so the callback is tied to this
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this));
    }

    @Override
    public final void onPause()  { super.onPause();  if (webView != null) webView.onPause();  }
    @Override
    public final void onResume() { super.onResume(); if (webView != null) webView.onResume(); }
    @Override
    public final void onDestroy() {
        // Loading stops before destroy, and the field is cleared so later onPause and onResume
        // calls skip the destroyed view; super runs last.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
