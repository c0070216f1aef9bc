// Stand-in for Material ChipGroup: a horizontal row of chips with single selection (the games tab's category row), checking one unchecks the others.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class ChipGroup extends LinearLayout {
    public ChipGroup(Context c, AttributeSet a) { super(c, a); setOrientation(HORIZONTAL); }

    @Override
    public void onViewAdded(View child) {
        ((CompoundButton) child).setOnCheckedChangeListener((chip, on) -> {
            for (int k = 0; on && k < getChildCount(); k++) if (getChildAt(k) != chip) ((CompoundButton) getChildAt(k)).setChecked(false);
        });
    }
}
