// Stand-in for AppCompat AlertController, here only its AlertParams: what the dialog will show.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle, mMessage, mPositiveButtonText, mNegativeButtonText, mNeutralButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener, mNeutralButtonListener;
        public boolean mCancelable = true;
        public View mView;

        public AlertParams(Context context) { this.mContext = context; }
    }
}
