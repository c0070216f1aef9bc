package app.games;

import adrequest.LoadError;
import com.google.android.gms.internal.ads.Ba;
import interstitial.LoadCallback;

/**
 * Load callback for an interstitial ad: keeps the loaded ad, or clears it when
 * loading fails.
 */
public final class InterstitialCallback extends LoadCallback {
  /**
   * Stores the ad in AdManager.interstitialAd, and loadAd skips requests while it is non-null. A
   * failed load clears it so a later loadAd can request again.
   */
  @Override
  public final void onAdLoaded(Object ad) {
    AdManager.interstitialAd = (Ba) ad;
  }

  @Override
  public final void onAdFailedToLoad(LoadError loadAdError) {
    AdManager.interstitialAd = null;
  }
}
