// Stand-in for Material MaterialAlertDialogBuilder (obfuscated F0.b_2): params in j, a() creates the dialog.
package F0;

import android.app.AlertDialog;
import android.content.Context;

public class b_2 {
    public final g.b_2 j;

    public b_2(Context context) { j = new g.b_2(context); }

    public g.e a() {
        g.b_2 p = j;
        g.e dialog = new g.e(p.context);
        dialog.setTitle(p.d);
        dialog.setMessage(p.f);
        if (p.g != null) dialog.setButton(AlertDialog.BUTTON_POSITIVE, p.g, p.h);
        if (p.i != null) dialog.setButton(AlertDialog.BUTTON_NEGATIVE, p.i, p.j);
        if (p.k != null) dialog.setButton(AlertDialog.BUTTON_NEUTRAL, p.k, p.l);
        dialog.setCancelable(p.m);
        if (p.q != null) dialog.setView(p.q);
        return dialog;
    }
}
