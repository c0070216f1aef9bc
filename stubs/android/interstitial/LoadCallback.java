// Stand-in for the Google Mobile Ads interstitial load callback.
package interstitial;

import adrequest.LoadError;

public abstract class LoadCallback {
  public abstract void onAdLoaded(Object ad);

  public abstract void onAdFailedToLoad(LoadError error);
}
