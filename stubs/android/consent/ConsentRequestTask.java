// Stand-in for the UMP SDK's consent info update request, run on the client's executor: it fails while
// offline, else offers the form when consent is required; the listener runs on the main thread.
package consent;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import consentflow.FailureListener;
import consentflow.UpdateListener;
import requests.ConsentParams;

public final class ConsentRequestTask implements Runnable {
  private final ConsentClient client;
  private final Activity activity;
  private final UpdateListener onSuccess;
  private final FailureListener onFailure;

  public ConsentRequestTask(ConsentClient client, Activity activity, ConsentParams params,
      UpdateListener onSuccess, FailureListener onFailure, int mode) {
    this.client = client;
    this.activity = activity;
    this.onSuccess = onSuccess;
    this.onFailure = onFailure;
  }

  @Override
  public void run() {
    ConsentInformation info = (ConsentInformation) client.provider.create();
    NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    boolean online = network != null && network.isConnected();
    if (online) {
      info.formSource.pendingForm.set(info.getConsentStatus() == 1 ? null
          : new FormSpec("Consent", "This app shows ads. Tap OK to agree to the use of your data for ads."));
    }
    ThreadChecks.mainHandler.post(online ? onSuccess::onUpdated : onFailure::onFailure);
  }
}
