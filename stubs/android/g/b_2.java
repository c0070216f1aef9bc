// Stand-in for AppCompat AlertController.AlertParams (obfuscated g.b_2): what the dialog will show.
package g;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b_2 {
    public final Context context;
    public CharSequence d, f, g, i, k;
    public DialogInterface.OnClickListener h, j, l;
    public boolean m = true;
    public View q;

    public b_2(Context context) { this.context = context; }
}
