// Stand-in for AndroidX GridLayoutManager: tells the RecyclerView stand-in to put spanCount items per row.
package androidx.recyclerview.widget;

public class GridLayoutManager extends LinearLayoutManager {
    public static final Object P = new Object();

    public GridLayoutManager(int spanCount) { super(1, spanCount); }
}
