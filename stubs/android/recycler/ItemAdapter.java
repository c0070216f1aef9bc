// Stand-in for AndroidX RecyclerView.Adapter: item count, holder creation and binding, change observers.
package recycler;

import android.view.ViewGroup;

public abstract class ItemAdapter {
    public final AdapterObservers observers = new AdapterObservers();

    public abstract int getItemCount();

    public abstract void onBindViewHolder(ItemHolder holder, int position);

    public abstract ItemHolder onCreateViewHolder(ViewGroup parent);
}
