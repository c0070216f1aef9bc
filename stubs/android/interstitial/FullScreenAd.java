// Stand-in for the Google Mobile Ads interstitial loader: no network; answers at once on the main thread with a placeholder ad.
package interstitial;

import adrequest.LoadError;
import adrequest.RequestData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.internal.ads.Ba;

public final class FullScreenAd {
  public static void load(Context context, String adUnitId, RequestData request, LoadCallback callback) {
    Runnable answer = () -> {
      if (adUnitId == null || adUnitId.isEmpty()) callback.onAdFailedToLoad(new LoadError(1, "Invalid ad unit ID."));
      else callback.onAdLoaded(new Ba());
    };
    if (Looper.myLooper() == Looper.getMainLooper()) answer.run();
    else new Handler(Looper.getMainLooper()).post(answer);
  }
}
