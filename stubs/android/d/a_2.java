// Stand-in for AndroidX ActivityResult: the result code (h) and data an activity returned.
package d;

import android.content.Intent;

public final class a_2 {
    public final int h;
    public final Intent i;

    public a_2(int resultCode, Intent data) { this.h = resultCode; this.i = data; }
}
