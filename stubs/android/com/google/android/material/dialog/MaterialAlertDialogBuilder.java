// Stand-in for Material MaterialAlertDialogBuilder: params in P, create() makes the dialog.
package com.google.android.material.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

public class MaterialAlertDialogBuilder {
    public final AlertController.AlertParams P;

    public MaterialAlertDialogBuilder(Context context) { P = new AlertController.AlertParams(context); }

    /**
     * Only title, message, the three buttons, cancelable and the custom view are copied from P;
     * items, icon and cancel or dismiss listeners are dropped, unlike the library builder.
     */
    public AlertDialog create() {
        AlertController.AlertParams p = P;
        AlertDialog dialog = new AlertDialog(p.mContext);
        dialog.setTitle(p.mTitle);
        dialog.setMessage(p.mMessage);
        if (p.mPositiveButtonText != null) dialog.setButton(AlertDialog.BUTTON_POSITIVE, p.mPositiveButtonText, p.mPositiveButtonListener);
        if (p.mNegativeButtonText != null) dialog.setButton(AlertDialog.BUTTON_NEGATIVE, p.mNegativeButtonText, p.mNegativeButtonListener);
        if (p.mNeutralButtonText != null) dialog.setButton(AlertDialog.BUTTON_NEUTRAL, p.mNeutralButtonText, p.mNeutralButtonListener);
        dialog.setCancelable(p.mCancelable);
        if (p.mView != null) dialog.setView(p.mView);
        return dialog;
    }
}
