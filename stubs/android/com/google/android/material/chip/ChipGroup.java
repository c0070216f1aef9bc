// Stand-in for Material ChipGroup: a horizontal row of chips with single selection, selection required (the games tab's
// category row): checking one unchecks the others, and the checked one stays checked when tapped again.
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
            boolean any = false;
            for (int k = 0; k < getChildCount(); k++) {
                CompoundButton other = (CompoundButton) getChildAt(k);
                if (on && other != chip) other.setChecked(false);
                any |= other.isChecked();
            }
            // Selection required: the checked chip can't be unchecked by itself.
            if (!any) chip.setChecked(true);
        });
    }
}
