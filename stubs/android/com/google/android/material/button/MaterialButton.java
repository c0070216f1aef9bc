// Stand-in for Material MaterialButton: a platform Button whose icon is a start compound drawable.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    public MaterialButton(Context c, AttributeSet a) { super(c, a); }

    public void setIconResource(int id) { setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0); }
}
