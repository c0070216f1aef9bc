/*
 * Shows one catalog game's details and starts it, downloading it first when needed. onCreate finds
 * the game in GameCatalog by the intent's slug; if it is missing, a placeholder title is shown and
 * the catalog is observed instead. Otherwise the sections are filled, the buttons wired and
 * installed games and connectivity observed, while refreshUi derives button labels, icons and
 * visibility from the installed map, the update check, online state and the downloading flag.
 * startDownload either launches GameActivity through the launcher registered in the constructor or
 * runs an async download task.
 */
package com.veldefen.wobblix;

import colors.ColorCompat;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import registry.ActivityResultRegistry;

import fragments.ResultContract;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import launch.RegistryLaunchCallback;
import launch.ActivityResultLauncher;
import launch.RegistryEntry;

import base.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import callbacks.DownloadErrorCallback;

import app.util.FileSizeFormatter;

import app.games.AsyncRunner;
import app.games.GameCatalog;
import app.games.GameDetailClickListener;
import app.games.GameDetailObserver;
import app.games.GameInfo;
import app.games.GameStore;
import app.games.GameTask;
import app.games.SessionState;
import app.games.ServerConfig;
import app.games.ThumbnailLoader;

/**
 * Per-game screen: cover, description, Play / Download buttons. Games open in their own
 * full-screen WebView activity.
 */
public class GameDetailActivity extends BaseActivity {

    public GameInfo game;

    public MaterialButton playButton;
    public MaterialButton wipeButton;
    public LinearProgressIndicator progressBar;
    public TextView progressText;
    public TextView statusText;
    public TextView offlineNotice;
    public TextView detailsText;
    public LinearLayout bulletList;
    /**
     * Set by startDownload before the async task starts; while true, startDownload returns early
     * and refreshUi hides Play and Remove and shows the progress views.
     */
    public boolean downloading = false;
    // Invite deep link: the room code to join when the game starts.
    public String roomCode;

    // Launches GameActivity; registered at construction, before the activity is STARTED.
    public final ActivityResultLauncher gameLauncher;

    /**
     * Registers gameLauncher with the activity's result registry under a fresh key such as
     * "activity_rq#0", taken from a shared counter. Registering throws once the lifecycle has
     * reached STARTED, which is why this runs in the constructor. launchGame later needs a request
     * code for this key.
     */
    public GameDetailActivity() {
        ResultContract contract = new ResultContract(2);
        GameDetailObserver callback = new GameDetailObserver(this, 0);
        ActivityResultRegistry registry = this.activityResultRegistry;
        String key = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        HashMap entries = registry.lifecycleEntries;
        LifecycleRegistry lifecycle = this.lifecycleRegistry;
        if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            throw new IllegalStateException("LifecycleOwner " + this
                    + " is attempting to register while current state is " + lifecycle.getCurrentState()
                    + ". LifecycleOwners must call register before they are STARTED.");
        }
        registry.registerKey(key);
        // An entry already stored under this key is reused; otherwise a new one bound to this
        // lifecycle is created, and either way it is stored back below with the new observer
        // added.
        RegistryEntry entry = (RegistryEntry) entries.get(key);
        if (entry == null) {
            entry = new RegistryEntry(lifecycle);
        }
        RegistryLaunchCallback observer = new RegistryLaunchCallback(registry, key, callback, contract);
        entry.lifecycle.addObserver(observer);
        entry.observers.add(observer);
        entries.put(key, entry);
        gameLauncher = new ActivityResultLauncher(registry, key, contract);
    }

    /**
     * Opens the detail screen for a slug; a non-null room also sets autoplay, so an invite starts
     * the game as soon as the screen opens.
     */
    public static void start(BaseActivity ctx, String slug, String room) {
        ctx.startActivity(new Intent(ctx, GameDetailActivity.class)
                .putExtra("slug", slug)
                .putExtra("room", room)
                .putExtra("autoplay", room != null));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);

        String slug = getIntent().getStringExtra("slug");
        roomCode = getIntent().getStringExtra("room");

        findViewById(R.id.back_button).setOnClickListener(new GameDetailClickListener(this, 0));

        playButton = findViewById(R.id.play_button);
        wipeButton = findViewById(R.id.remove_button);
        progressBar = findViewById(R.id.download_progress);
        progressText = findViewById(R.id.progress_text);
        statusText = findViewById(R.id.ads_banner);
        offlineNotice = findViewById(R.id.offline_notice);
        detailsText = findViewById(R.id.details_text);
        bulletList = findViewById(R.id.bullet_list);

        // Linear scan of the current catalog in which the first game with a matching slug wins; a
        // null slug skips the scan, so game stays null.
        GameInfo resolved = null;
        if (slug != null) {
            for (GameInfo g : GameCatalog.getGames()) {
                if (g.slug.equals(slug)) { resolved = g; break; }
            }
        }
        game = resolved;
        if (game == null) {
            // The catalog may not have arrived yet (detail opened straight from a deep
            // link / invite): show a loading state and watch the catalog for this slug.
            TextView title = findViewById(R.id.detail_title);
            // An empty catalog is treated as still loading; a non-empty one without the slug means
            // the game is not offered.
            title.setText(GameCatalog.getGames().isEmpty() ? "Loading games…" : "This game is not available.");
            playButton.setVisibility(View.GONE);
            GameCatalog.games.observe(this, new GameTask(this, 1, slug));
            return;
        }

        ThumbnailLoader.loadThumbnail(findViewById(R.id.detail_thumbnail), game.thumbnail);
        ((TextView) findViewById(R.id.detail_title)).setText(game.title);
        // The About section falls back to the short description when the full description is
        // empty.
        setSection(R.id.detail_about, R.id.detail_about,
                game.description.isEmpty() ? game.shortDescription : game.description);
        setSection(R.id.section_how, R.id.detail_how, game.instructions);
        setSection(R.id.section_controls, R.id.detail_controls, game.controls);

        // Wins-scored games title the board "Top winners".
        // Hidden outright when the server has turned the leaderboards feature off.
        TextView lbTitle = findViewById(R.id.leaderboard_title);
        lbTitle.setText("wins".equals(game.scoreType) ? "Top winners" : "Leaderboard");
        // A missing "leaderboards" key counts as enabled because of the true default, so both the
        // title and the list stay visible.
        if (!ServerConfig.instance.getNestedObject("features").optBoolean("leaderboards", true)) {
            lbTitle.setVisibility(View.GONE);
            bulletList.setVisibility(View.GONE);
        }

        // Invite deep link: show which room will be joined.
        if (roomCode != null) {
            TextView room = findViewById(R.id.room_banner);
            room.setText("Invite: joining room " + roomCode);
            room.setVisibility(View.VISIBLE);
        }

        playButton.setOnClickListener(new GameDetailClickListener(this, 1));
        wipeButton.setOnClickListener(new GameDetailClickListener(this, 2));

        GameStore.installedGames.observe(this, new GameDetailObserver(this, 1));
        SessionState.online.observe(this, new GameDetailObserver(this, 2));

        // A room invite starts the game (downloading it first if needed) as soon as the
        // screen opens.
        if (savedInstanceState == null && getIntent().getBooleanExtra("autoplay", false)) {
            // Runs only on a fresh start: a recreated activity has a non-null savedInstanceState
            // and does not start the game again.
            startDownload();
        }
    }

    /**
     * Appends one plain TextView in the R.color.tx color to bulletList; existing rows are left in
     * place.
     */
    public final void addBullet(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(ColorCompat.getColor(this, R.color.tx));
        bulletList.addView(tv);
    }

    /**
     * Passes slug, orientation and the invite room to GameActivity through gameLauncher, whose key
     * must already have a request code from the constructor's registration or this throws.
     */
    public final void launchGame() {
        Intent intent = new Intent(this, GameActivity.class)
                .putExtra("slug", game.slug)
                .putExtra("orientation", game.orientation)
                .putExtra("room", roomCode);
        ActivityResultLauncher launcher = gameLauncher;
        ResultContract contract = launcher.contract;
        ActivityResultRegistry registry = launcher.registry;
        HashMap requestCodes = registry.keyToRequestCode;
        String key = launcher.key;
        Integer requestCode = (Integer) requestCodes.get(key);
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract "
                    + contract + " and input " + intent
                    + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        // The key is marked as launched before the hand-off; if onLaunch throws, the mark is
        // removed and the exception rethrown so the key is not left marked.
        registry.launchedKeys.add(key);
        try {
            registry.onLaunch(requestCode, contract, intent);
        } catch (Exception e) {
            registry.launchedKeys.remove(key);
            throw e;
        }
    }

    /**
     * Chooses between playing and downloading. Installed, with no update or while offline:
     * launches at once. Not installed and offline: shows the offline notice and stops. Not
     * installed, or an update while online: sets downloading, shows indeterminate progress and
     * runs the download task off the main thread with an error callback. A null game or a running
     * download makes this do nothing.
     */
    public final void startDownload() {
        if (game == null) return;
        if (downloading) return;
        offlineNotice.setVisibility(View.GONE);

        String cachedSlug = game.slug;
        Map<String, String> installed = GameStore.getInstalledMap();

        // An installed game launches straight away, unless an update exists and the device is
        // online. So offline play always uses the installed copy.
        if (installed.containsKey(cachedSlug)) {
            // Already have it — check for updates.
            if (GameStore.hasUpdate(game) && SessionState.isOnline()) {
                // Update available → fall through to re-download.
            } else {
                // Up to date → play immediately, even offline.
                launchGame();
                return;
            }
        }

        // Reaching this point while offline means the game is not installed.
        if (!SessionState.isOnline()) {
            offlineNotice.setText("Internet required to download this game the first time. After that it works offline.");
            offlineNotice.setVisibility(View.VISIBLE);
            return;
        }

        // The flag is set before refreshUi so the button is hidden and progress shown at once; a
        // second tap in the meantime returns at the check above.
        downloading = true;
        progressBar.setIndeterminate(true);
        progressText.setText("Downloading…");
        refreshUi();

        GameInfo target = game; // capture; guaranteed non-null here
        AsyncRunner.runAsync(new GameTask(this, 2, target), new DownloadErrorCallback(7, this));
    }

    /**
     * Rebuilds the screen from current state. needsUpdate uses the same installed, update and
     * online test as startDownload, so the label matches what a tap will do: installed with an
     * update while offline shows "Play" with the play icon, and a tap launches the installed copy.
     */
    public final void refreshUi() {
        if (game == null) return;
        String slug = game.slug;
        Map<String, String> installed = GameStore.getInstalledMap();
        boolean isInstalled = installed.containsKey(slug);
        // isInstalled means a local install exists. An update is only offered while online,
        // matching startDownload.
        boolean needsUpdate = isInstalled && GameStore.hasUpdate(game) && SessionState.isOnline();

        // maxPlayers 4 gives "1–4 players"; 1 or less gives "1 player".
        detailsText.setText(game.categoryName + " · "
                + (game.maxPlayers > 1 ? ("1–" + game.maxPlayers + " players") : "1 player")
                + (isInstalled ? " · ✓ available offline" : ""));

        playButton.setVisibility(downloading ? View.GONE : View.VISIBLE);
        playButton.setText(needsUpdate ? "Update & play"
                : isInstalled ? "Play" : "Download & play");
        playButton.setIconResource((isInstalled && !needsUpdate)
                ? R.drawable.ic_play_arrow
                : R.drawable.ic_download);

        progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        progressText.setVisibility(downloading ? View.VISIBLE : View.GONE);

        // The two notes are joined by a newline only when both apply; an empty status hides the
        // view.
        StringBuilder status = new StringBuilder();
        if (!isInstalled) status.append("Downloads once, then plays without internet.");
        // A missing online_multiplayer flag counts as enabled.
        if (game.multiplayer && ServerConfig.instance.getNestedObject("features").optBoolean("online_multiplayer", true)) {
            if (status.length() > 0) status.append("\n");
            status.append("Online multiplayer needs internet; solo and same-device modes work offline.");
        }
        statusText.setText(status.toString());
        statusText.setVisibility(status.length() > 0 ? View.VISIBLE : View.GONE);

        // Only offered when something is installed and no download is running.
        wipeButton.setVisibility(isInstalled && !downloading ? View.VISIBLE : View.GONE);
        // The size shown covers the game's whole folder under cacheDir, formatted by
        // FileSizeFormatter.
        if (isInstalled) {
            wipeButton.setText("Remove download ("
                    + FileSizeFormatter.formatSize(GameStore.sizeOf(
                    new File(GameStore.cacheDir, game.slug))) + ")");
        }
    }

    /**
     * Fills a section from the game's text, hiding header and text when it is blank.
     * Lines starting with "- " are rendered "•  item" on their own line; other lines
     * become separate paragraphs.
     */
    public final void setSection(int headerId, int textId, String raw) {
        // Null or blank text hides the header and the body and returns before any text is built.
        boolean present = raw != null && !raw.trim().isEmpty();
        findViewById(headerId).setVisibility(present ? View.VISIBLE : View.GONE);
        TextView tv = findViewById(textId);
        tv.setVisibility(present ? View.VISIBLE : View.GONE);
        if (!present) return;
        SpannableStringBuilder out = new SpannableStringBuilder();
        // Trimmed empty lines are dropped. A bullet line is joined by one newline and any other
        // line by a blank line, so "Jump\n- Left\n- Right" becomes "Jump", "•  Left" and "•
        // Right" on consecutive lines.
        for (String line : raw.split("\n")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (out.length() > 0) out.append(line.startsWith("- ") ? "\n" : "\n\n");
            out.append(line.startsWith("- ") ? "•  " + line.substring(2) : line);
        }
        tv.setText(out);
    }
}
