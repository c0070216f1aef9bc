// Stand-in for AndroidX RecyclerView.ViewHolder: the view of one item.
package recycler;

import android.view.View;

public abstract class ItemHolder {
    public final View itemView;

    public ItemHolder(View itemView) { this.itemView = itemView; }
}
