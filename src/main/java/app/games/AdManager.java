package app.games;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import adrequest.RequestBuilder;
import adrequest.RequestData;
import base.ContextRunnable;
import com.google.android.gms.internal.ads.Ba;
import com.veldefen.wobblix.MainActivity;
import interstitial.FullScreenAd;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Manages full-screen (interstitial) ads. Uses Google's sample ad unit while test
 * mode is on and the configured ad unit otherwise.
 */
public abstract class AdManager {

  // Google's published sample interstitial ad unit. Used while test mode is on.
  private static final String TEST_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

  public static Ba interstitialAd;
  public static final AtomicBoolean initStarted = new AtomicBoolean(false);
  public static final MutableLiveData<Boolean> adsReady = new MutableLiveData<>(false);
  public static final MutableLiveData<Boolean> consentObtained = new MutableLiveData<>(false);
  public static int gamesSinceAd = 0;
  public static long lastShownTime = 0;

  /** Returns the ad unit id to use, or null if ads are disabled. */
  public static String pickAdUnitId(String liveId, String testId) {
    JSONObject ads = ServerConfig.instance.getNestedObject("ads");
    if (!ads.optBoolean("enabled", true)) return null;
    boolean testMode = ads.optBoolean("test_mode", true);
    if (testMode) return testId;
    return (liveId == null || liveId.isEmpty()) ? null : liveId; // live mode without an id -> no ads
  }

  /** Starts ad initialization; only the first call has an effect. */
  public static void preloadAd(final MainActivity activity) {
    // compareAndSet lets exactly one caller through. This class never resets initStarted, so
    // every later call returns here, even after a failed load.
    if (!initStarted.compareAndSet(false, true)) {
      return;
    }

    // The application context is taken so work queued on the pool keeps no reference to the
    // activity.
    final Context context = activity.getApplicationContext();
    // Using an executor so it does not occur on the UI thread.
    AsyncRunner.executor.execute(
      new ContextRunnable(context, 3)
    );
  }

  public static void loadAd(Context context) {
    // A missing ads.android object or interstitial key gives an empty id. That id yields null in
    // live mode and the sample unit in test mode.
    JSONObject adIds = ServerConfig.instance.getNestedObject("ads", "android");
    String id = pickAdUnitId(adIds.optString("interstitial", ""), TEST_INTERSTITIAL);
    // No request is made when ads are off or an ad is already held.
    if (id == null || interstitialAd != null) return;

    RequestBuilder builder = new RequestBuilder(
      1
    );
    FullScreenAd.load(context, id, new RequestData(builder), new InterstitialCallback());
  }
}
