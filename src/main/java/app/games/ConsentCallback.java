package app.games;

import com.veldefen.wobblix.MainActivity;
import consent.ConsentInfo;
import consentflow.CompletionListener;

/**
 * Runs when the consent step is complete: publishes the consent status and
 * preloads ads if they may be requested.
 */
public final class ConsentCallback implements CompletionListener {

  public final ConsentInfo consentInfo;
  public final MainActivity activity;

  public ConsentCallback(ConsentInfo consentInfo, MainActivity activity) {
    this.consentInfo = consentInfo;
    this.activity = activity;
  }

  /**
   * Publishes through consentObtained.setValue whether the consent status equals 3 (obtained),
   * then preloads ads only when requests are allowed. preloadAd ignores repeat calls itself.
   */
  @Override
  public final void onComplete() {
    // Notify the UI whether the consent status is 3.
    AdManager.consentObtained.setValue(consentInfo.getConsentStatus() == 3);

    // Attempt to preload ad.
    if (consentInfo.canRequestAds()) {
      AdManager.preloadAd(activity);
    }
  }
}
