// Stand-in for AppCompat AppCompatImageView: a platform ImageView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context c, AttributeSet a, int defStyleAttr) { super(c, a, defStyleAttr); }
}
