// Stand-in for Material TextInputLayout: a vertical box whose hint goes to its EditText child.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public TextInputLayout(Context c, AttributeSet a) { super(c, a); setOrientation(VERTICAL); }

    public void setHint(CharSequence hint) {
        for (int k = 0; k < getChildCount(); k++)
            if (getChildAt(k) instanceof EditText) ((EditText) getChildAt(k)).setHint(hint);
    }
}
