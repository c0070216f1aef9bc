// Stand-in for AppCompat AlertDialog (obfuscated g.e): a platform AlertDialog whose m.i is the positive button once shown.
package g;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class e extends AlertDialog {
    public final d_2 m = new d_2();

    public e(Context context) { super(context); }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        m.i = getButton(BUTTON_POSITIVE);
    }
}
