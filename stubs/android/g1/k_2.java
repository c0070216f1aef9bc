// Stand-in for the Google Mobile Ads logger.
package g1;

import android.util.Log;

public final class k_2 {
  public static void k(String message, Throwable error) {
    Log.w("Ads", message, error);
  }
}
