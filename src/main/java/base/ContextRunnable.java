package base;

import android.content.Context;

import app.games.AdManager;
import app.games.AsyncRunner;

/**
 * A job that needs a Context. Mode 3 is the ads start-up, which AdManager.preloadAd runs once on
 * the pool: ads are marked ready and the first interstitial is loaded.
 */
public final class ContextRunnable implements Runnable {
  public final Context context;
  public final int mode;

  public ContextRunnable(Context context, int mode) {
    this.context = context;
    this.mode = mode;
  }

  @Override
  public void run() {
    if (mode == 3) {
      // Posted: observers of adsReady (the banner) run on the main thread.
      AdManager.adsReady.postValue(true);
      // Ad loads start on the main thread.
      AsyncRunner.mainHandler.post(() -> AdManager.loadAd(context));
    }
  }
}
