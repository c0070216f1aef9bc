// Stand-in for the Google Mobile Ads banner view (AdView).
package V0;

import android.content.Context;

public final class i extends k_2 {
  public i(Context context) {
    super(context);
  }
}
