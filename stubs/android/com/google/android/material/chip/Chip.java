// Stand-in for Material Chip: a toggle-styled CompoundButton that checks only while checkable.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class Chip extends CompoundButton {
    private boolean checkable;

    public Chip(Context c, AttributeSet a) { super(c, a, android.R.attr.buttonStyleToggle); }

    public void setCheckable(boolean checkable) { this.checkable = checkable; }

    @Override
    public void setChecked(boolean checked) { if (checkable) super.setChecked(checked); }
}
