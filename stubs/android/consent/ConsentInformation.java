// Stand-in for the UMP SDK's consent information. State: boolean "required" (default false) in the
// SharedPreferences "consent"; status 1 = not required, 2 = required, 3 = obtained (form's OK, this process).
package consent;

import android.content.SharedPreferences;
import requests.ConsentParams;

public final class ConsentInformation implements ConsentInfo {
  public final Object lock = new Object();
  // Set under the lock once an info update has been requested.
  public boolean requestInProgress;
  // Set under the lock while a retried update (privacy options) runs.
  public boolean retrying;
  public ConsentParams params;
  public final ConsentClient client;
  public final FormSource formSource;
  private final SharedPreferences settings;
  volatile boolean obtained;

  ConsentInformation(ConsentComponent component) {
    client = component.client;
    formSource = (FormSource) component.formSourceProvider.get();
    settings = (SharedPreferences) component.configProvider.get();
  }

  @Override
  public int getConsentStatus() {
    return !settings.getBoolean("required", false) ? 1 : obtained ? 3 : 2;
  }

  @Override
  public boolean canRequestAds() {
    return getConsentStatus() != 2;
  }

  /** Privacy options requirement: 1 required, 2 not required. */
  public int privacyStatus() {
    return getConsentStatus() == 1 ? 2 : 1;
  }

  public boolean updateRequested() {
    synchronized (lock) {
      return requestInProgress;
    }
  }
}
