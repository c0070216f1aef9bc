// Stand-in for AppCompat AlertDialog: a platform AlertDialog.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) { super(context); }
}
