// Stand-in for the Google Mobile Ads interstitial's remote delegate: keeps the full-screen content callback.
package c1;

import android.os.RemoteException;

public final class L_2 {
  public t_2 callback;

  public void t1(t_2 callback) throws RemoteException {
    this.callback = callback;
  }
}
