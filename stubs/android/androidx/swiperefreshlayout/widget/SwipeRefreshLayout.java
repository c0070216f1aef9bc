// Stand-in for AndroidX SwipeRefreshLayout: a frame showing a spinner while refreshing (no pull gesture).
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private OnRefreshListener listener;

    public SwipeRefreshLayout(Context c, AttributeSet a) { super(c, a); spinner = new ProgressBar(c); }

    public void setColorSchemeResources(int... ids) {
        if (ids.length > 0) spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(ids[0])));
    }

    public void setOnRefreshListener(OnRefreshListener listener) { this.listener = listener; }

    public void setRefreshing(boolean refreshing) {
        // Added on first use so it lies above the content inflated into this frame.
        if (spinner.getParent() == null) addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() { return spinner.getParent() != null && spinner.getVisibility() == VISIBLE; }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
