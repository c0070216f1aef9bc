// Stand-in for Material BottomNavigationView: one clickable label per item of its app:menu resource; the marked one
// is kept across a recreate.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationBarView;

public class BottomNavigationView extends NavigationBarView {
    private final Menu menu;
    private OnItemSelectedListener listener;

    public BottomNavigationView(Context c, AttributeSet a) {
        super(c, a);
        menu = new PopupMenu(c, this).getMenu();
        // Found by name, whatever namespace URI the compiled layout keeps for app:menu.
        for (int k = 0; a != null && k < a.getAttributeCount(); k++)
            if ("menu".equals(a.getAttributeName(k))) new MenuInflater(c).inflate(a.getAttributeResourceValue(k, 0), menu);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int k = 0; k < menu.size(); k++) {
            MenuItem item = menu.getItem(k);
            TextView tab = new TextView(c);
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            tab.setOnClickListener(v -> setSelectedItemId(item.getItemId()));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mark(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) { listener = l; }

    /** Asks the listener; the item becomes the selected one only when it returns true. */
    public void setSelectedItemId(int id) {
        for (int k = 0; k < menu.size(); k++) {
            MenuItem item = menu.getItem(k);
            if (item.getItemId() == id && (listener == null || listener.onNavigationItemSelected(item))) mark(k);
        }
    }

    /** The marked tab is kept across a recreate. */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        for (int k = 0; k < getChildCount(); k++) if (getChildAt(k).isSelected()) state.putInt("marked", k);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
        mark(((Bundle) state).getInt("marked"));
    }

    private void mark(int index) {
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).setSelected(k == index);
            getChildAt(k).setAlpha(k == index ? 1f : 0.6f);
        }
    }
}
