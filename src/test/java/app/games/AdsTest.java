/*
 * Robolectric tests of the ad flow on a 360×640 dp screen: the consent form, the start-up that
 * loads the interstitial and banner, the config switches and the interstitial cadence after games.
 * Tests start MainActivity or GameDetailActivity, steer consent through the consent prefs and the
 * shadow network, and wait on AdManager's static state. config replaces ServerConfig.instance, so
 * later reads use the new JSON.
 */
package app.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import androidx.activity.result.ActivityResult;
import com.google.android.gms.internal.ads.Ba;
import com.veldefen.wobblix.*;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AdsTest {
    /**
     * The application context through which the consent prefs and the network shadow are reached.
     */
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> main;

    @After public void end() { if (main != null) main.destroy(); }

    MainActivity start() { main = Robolectric.buildActivity(MainActivity.class).setup(); return main.get(); }
    /**
     * Committed before start so the launch already sees consent as required.
     */
    void consentRequired() { app.getSharedPreferences("consent", 0).edit().putBoolean("required", true).commit(); }
    ConnectivityManager cm() { return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE); }
    void network(NetworkInfo info) { shadowOf(cm()).setActiveNetworkInfo(info); }
    static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }
    static void config(String json) throws Exception { ServerConfig.instance = new ServerConfig(new JSONObject(json)); }
    /**
     * Depth-first search for the first TextView with exactly this text; null when there is none.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
    // Waits for the consent request already queued to have run and posted its outcome.
    void consentSettled() {
        AtomicBoolean done = new AtomicBoolean();
        consent.ConsentClient.of(app).executor.execute(() -> done.set(true));
        TestApp.await(done::get);
        // Runs the outcome the consent work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void consentFormWhenRequiredAndNothingOffline() {
        consentRequired();
        NetworkInfo online = cm().getActiveNetworkInfo();
        // An offline start shows no form, and ads do not start.
        network(null);
        start();
        consentSettled();
        assertNull(dialog());
        assertFalse(AdManager.initStarted.get());
        main.destroy();
        network(online);
        // A fresh launch once online shows the form, and ads wait for the answer.
        start();
        TestApp.await(() -> dialog() != null && dialog().isShowing());
        assertEquals("Consent", shadowOf(dialog()).getTitle());
        assertFalse(AdManager.initStarted.get());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting starts ads, which loads the interstitial, and records consent.
        TestApp.await(() -> AdManager.interstitialAd != null);
        assertEquals(true, AdManager.consentObtained.getValue());
    }

    @Test public void privacyChoicesOnlyWhileRequired() {
        consentRequired();
        MainActivity a = start();
        TestApp.await(() -> dialog() != null && dialog().isShowing());
        AlertDialog form = dialog();
        a.bottomNav.setSelectedItemId(R.id.nav_profile);
        View root = a.getWindow().getDecorView();
        assertNotNull(find(root, "Terms of use"));
        // While the form is open the privacy row is absent; it appears once consent is given.
        assertNull(find(root, "Ad privacy choices"));
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> find(root, "Ad privacy choices") != null);
        find(root, "Ad privacy choices").performClick();
        // The row reopens the consent form as a new dialog.
        TestApp.await(() -> dialog() != form && dialog().isShowing());
        assertEquals("Consent", shadowOf(dialog()).getTitle());
    }

    @Test public void adsStartUpLoadsInterstitialAndBanner() throws Exception {
        MainActivity a = start();
        TestApp.await(() -> AdManager.interstitialAd != null && a.contentFrame.getChildCount() > 0);
        // Consent was not required here, so it stays false while ads still load.
        assertEquals(false, AdManager.consentObtained.getValue());
        View banner = a.contentFrame.getChildAt(0);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        // 360 dp wide: round(360 / 320 * 50) = 56 dp high.
        assertEquals(56, banner.getMeasuredHeight());
        assertNotNull(find(banner, "Ad"));
        AdManager.interstitialAd = null;
        // A second preload does not redo the start-up, so the cleared interstitial stays null
        // after the pool and the main thread have had time to run.
        AdManager.preloadAd(a);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdManager.interstitialAd);
    }

    @Test public void noAdsWhenConfigTurnsThemOff() throws Exception {
        network(null);
        config("{ads:{enabled:false}}");
        MainActivity a = start();
        // Ads become ready even when offline and disabled, yet neither a banner nor an
        // interstitial appears.
        TestApp.await(() -> AdManager.adsReady.getValue());
        assertEquals(0, a.contentFrame.getChildCount());
        assertNull(AdManager.interstitialAd);
    }

    @Test public void interstitialAfterGamesThenNext() {
        MainActivity m = start();
        TestApp.await(() -> !SessionState.syncRunning && !GameCatalog.getGames().isEmpty() && AdManager.interstitialAd != null);
        Ba first = AdManager.interstitialAd;
        ActivityController<GameDetailActivity> c = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent(m, GameDetailActivity.class).putExtra("slug", GameCatalog.getGames().get(0).slug)).setup();
        GameDetailActivity d = c.get();
        // Moves past the default 90 s minimum between interstitials.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        // Three played results reach the default count of three games.
        for (int i = 0; i < 3; i++) {
            d.launchGame();
            shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        }
        assertEquals("Ad", shadowOf(dialog()).getTitle());
        // Dismissing the ad loads a new interstitial in its place.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AdManager.interstitialAd);
        assertNotSame(first, AdManager.interstitialAd);
        c.destroy();
    }

    @Test public void cadenceThresholds() throws Exception {
        // One observer on a detail screen feeds played results straight in.
        ActivityController<GameDetailActivity> c = Robolectric.buildActivity(GameDetailActivity.class).setup();
        GameDetailObserver o = new GameDetailObserver(c.get(), 0);
        ActivityResult played = new ActivityResult(Activity.RESULT_OK, null);
        // Floor: 10 s counts as 30 s.
        config("{ads:{interstitial_every_games:2,interstitial_min_seconds:10}}");
        AdManager.adsReady.setValue(true);
        o.onActivityResult(played);
        // The first played result with ads ready loads an interstitial.
        assertNotNull(AdManager.interstitialAd);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        // 20 s is under the 30 s floor, so the second game shows nothing and the count reaches 2.
        o.onActivityResult(played);
        assertEquals(2, AdManager.gamesSinceAd);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        // At 31 s and 3 games the ad shows and the count resets.
        o.onActivityResult(played);
        assertEquals(0, AdManager.gamesSinceAd);
        // Defaults 3 games and 90 s; result 77 (open profile) does not count.
        config("{}");
        o.onActivityResult(new ActivityResult(77, null));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        o.onActivityResult(played);
        o.onActivityResult(played);
        assertEquals(2, AdManager.gamesSinceAd);
        o.onActivityResult(played);
        assertEquals(0, AdManager.gamesSinceAd);
        c.destroy();
    }

    @Test public void unitIdChoice() throws Exception {
        config("{}");
        // Test mode is the default, so the test id is picked.
        assertEquals("T", AdManager.pickAdUnitId("L", "T"));
        config("{ads:{test_mode:false}}");
        assertEquals("L", AdManager.pickAdUnitId("L", "T"));
        // An empty live id gives null.
        assertNull(AdManager.pickAdUnitId("", "T"));
        config("{ads:{enabled:false}}");
        assertNull(AdManager.pickAdUnitId("L", "T"));
        // With ads disabled, loadAd leaves the interstitial null.
        AdManager.loadAd(app);
        assertNull(AdManager.interstitialAd);
    }
}
