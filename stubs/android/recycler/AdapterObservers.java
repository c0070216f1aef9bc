// Stand-in for AndroidX RecyclerView.AdapterDataObservable: runs every registered observer on a change.
package recycler;

import java.util.ArrayList;

public class AdapterObservers extends ArrayList<Runnable> {
    public void notifyChanged() { for (Runnable r : new ArrayList<>(this)) r.run(); }
}
