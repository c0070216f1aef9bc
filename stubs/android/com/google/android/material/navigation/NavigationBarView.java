// Stand-in for Material NavigationBarView: the base of the bottom navigation, here only its item-selected listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

public abstract class NavigationBarView extends LinearLayout {
    public NavigationBarView(Context c, AttributeSet a) { super(c, a); }

    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
