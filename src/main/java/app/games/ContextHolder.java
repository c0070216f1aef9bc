package app.games;

import android.content.Context;

/**
 * Holds a Context.
 */
public final class ContextHolder {

  /**
   * Keeps the exact Context passed in; nothing converts it to the application context.
   */
  public final Context context;

  public ContextHolder(final Context context) {
    this.context = context;
  }

  /**
   * Called when the interstitial is dismissed: drops the used ad and loads the next one.
   */
  public void onAdDismissedFullScreenContent() {
    AdManager.interstitialAd = null;
    AdManager.loadAd(context);
  }
}
