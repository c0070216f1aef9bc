// Stand-in for the Google Mobile Ads interstitial ad: b(Activity) shows a plain "Ad" dialog and reports its dismissal to the callback set through c.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.AlertDialog;

public final class Ba {
  public final c1.L_2 c = new c1.L_2();

  public void b(Activity activity) {
    AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Ad").setMessage("Interstitial ad")
        .setPositiveButton("Close", null).create();
    dialog.setOnDismissListener(d -> {
      if (c.callback != null) c.callback.onAdDismissedFullScreenContent();
    });
    dialog.show();
  }
}
