// Stand-in for AndroidX LinearLayoutManager: tells the RecyclerView stand-in to put one item per row.
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    final int spanCount;

    public LinearLayoutManager(int orientation) { this.spanCount = 1; }

    LinearLayoutManager(int orientation, int spanCount) { this.spanCount = spanCount; }
}
