// Stand-in for Material ChipGroup: a horizontal row of chips.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChipGroup extends LinearLayout {
    public ChipGroup(Context c, AttributeSet a) { super(c, a); setOrientation(HORIZONTAL); }
}
