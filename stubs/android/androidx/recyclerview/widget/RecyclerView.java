// Stand-in for AndroidX RecyclerView: a vertical box that rebuilds every row of its adapter on each change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import recycler.ItemAdapter;
import recycler.ItemHolder;

/**
 * As a plain LinearLayout it neither scrolls nor limits binding to visible rows, unlike AndroidX
 * RecyclerView.
 */
public class RecyclerView extends LinearLayout {
    private LinearLayoutManager layout;
    private ItemAdapter adapter;

    public RecyclerView(Context c, AttributeSet a) { super(c, a); setOrientation(VERTICAL); }

    public void setLayoutManager(LinearLayoutManager layout) { this.layout = layout; rebuild(); }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        adapter.observers.add(this::rebuild);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null || layout == null) return;
        int span = layout.spanCount;
        LinearLayout row = null;
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            // A fresh holder is made for every position and none is reused, unlike AndroidX, which
            // recycles holders.
            ItemHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, pos);
            View item = holder.itemView;
            ViewGroup.LayoutParams given = item.getLayoutParams();
            LayoutParams lp = given instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) given)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (span == 1) { addView(item, lp); continue; }
            if (pos % span == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            lp.width = 0;
            lp.weight = 1;
            row.addView(item, lp);
        }
        // Empty cells fill the last row so its items keep the width of the full rows' items.
        for (int k = row == null ? span : row.getChildCount(); k < span; k++)
            row.addView(new View(getContext()), new LayoutParams((LayoutParams) row.getChildAt(0).getLayoutParams()));
    }
}
