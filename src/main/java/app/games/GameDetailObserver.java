/*
 * Serves the game detail activity both as the callback for a launched activity's result and as a
 * LiveData observer. A result with code 77 reopens MainActivity on the profile. Any other result
 * counts one played game toward an interstitial ad and shows the ad when enough games and time
 * have passed. On every result the room code is dropped. As an observer, mode 1 only refreshes the
 * screen; other modes also rebuild the leaderboard list by running ContentTask mode 0 in the
 * background, with the rows delivered to ActivityCallback.
 */
package app.games;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.gms.internal.ads.Ba;
import com.veldefen.wobblix.GameDetailActivity;
import com.veldefen.wobblix.MainActivity;
import com.veldefen.wobblix.R;

import callbacks.ActivityCallback;

public final class GameDetailObserver implements Observer, ActivityResultCallback {
    public final int mode;
    public final GameDetailActivity activity;

    public GameDetailObserver(GameDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult) object;
        // Result 77 returns to MainActivity with the profile open. FLAG_ACTIVITY_CLEAR_TOP and
        // FLAG_ACTIVITY_SINGLE_TOP reuse an existing MainActivity.
        if (result.getResultCode() == 77) {
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("open_profile", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            activity.finish();
        } else {
            // The counter grows on every non-77 result, even while no ad is loaded.
            AdManager.gamesSinceAd++;
            if (AdManager.interstitialAd == null) {
                if (Boolean.TRUE.equals(AdManager.adsReady.getValue())) {
                    // With no ad loaded, a load is requested only once adsReady holds TRUE, and
                    // nothing is shown on this result.
                    AdManager.loadAd(activity.getApplicationContext());
                }
            } else {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                ServerConfig serverConfig = ServerConfig.instance;
                // Both limits must be met: at least interstitial_every_games games (default 3,
                // never below 1) and at least interstitial_min_seconds (default 90, never below
                // 30) since lastShownTime. For example, a config value of 10 seconds becomes 30000
                // ms, and with the default of 3, a gamesSinceAd of 2 shows nothing.
                if (AdManager.gamesSinceAd >= Math.max(1, serverConfig.getNestedObject("ads").optInt("interstitial_every_games", 3)) && elapsedRealtime - AdManager.lastShownTime >= Math.max(30, serverConfig.getNestedObject("ads").optInt("interstitial_min_seconds", 90)) * 1000L) {
                    Ba interstitialAd = AdManager.interstitialAd;
                    Context applicationContext = activity.getApplicationContext();
                    ContextHolder fullScreenContentCallback = new ContextHolder(applicationContext);
                    try {
                        // The callback is registered on the ad's delegate before showing; a
                        // RemoteException here is only logged, and the ad is still shown below.
                        c1.L_2 delegate = interstitialAd.c;
                        if (delegate != null) {
                            delegate.t1(new c1.t_2(fullScreenContentCallback));
                        }
                    } catch (RemoteException e) {
                        g1.k_2.k("#007 Could not call remote method.", e);
                    }
                    // The counters are reset before showing, so counting for the next ad starts
                    // from zero at this moment.
                    AdManager.gamesSinceAd = 0;
                    AdManager.lastShownTime = elapsedRealtime;
                    interstitialAd.b(activity);
                }
            }
        }
        // Runs on every result: the room code is cleared and its banner hidden.
        activity.roomCode = null;
        activity.findViewById(R.id.room_banner).setVisibility(View.GONE);
    }

    @Override
    public void onChanged(Object object) {
        switch (mode) {
            case 1:
                this.activity.refreshUi();
                return;
            default:
                activity.refreshUi();
                // No leaderboard is built when no game is set or when features.leaderboards is
                // false (it defaults to true).
                if (activity.game == null || !ServerConfig.instance.getNestedObject("features").optBoolean("leaderboards", true)) {
                    return;
                }
                // The old rows are cleared first, so either the offline hint or the "Loading…"
                // placeholder stands alone until ActivityCallback receives the rows.
                activity.bulletList.removeAllViews();
                // Offline, only a hint is shown and nothing is fetched.
                if (!SessionState.isOnline()) {
                    activity.addBullet("Connect to the internet to see the leaderboard.");
                    return;
                } else {
                    activity.addBullet("Loading\u2026");
                    String slug = activity.game.slug;
                    AsyncRunner.runAsync(new ContentTask(slug, 0), new ActivityCallback(activity));
                    return;
                }
        }
    }
}
