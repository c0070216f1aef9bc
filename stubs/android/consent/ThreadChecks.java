// Stand-in for the UMP SDK's thread utilities: the main-thread check and handler.
package consent;

import android.os.Handler;
import android.os.Looper;

public final class ThreadChecks {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void checkMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("Must be called from the main thread.");
    }
  }
}
