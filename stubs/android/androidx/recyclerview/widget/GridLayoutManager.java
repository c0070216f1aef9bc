// Stand-in for AndroidX GridLayoutManager: tells the RecyclerView stand-in to put spanCount items per row.
package androidx.recyclerview.widget;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(int spanCount) { super(RecyclerView.VERTICAL, spanCount); }
}
