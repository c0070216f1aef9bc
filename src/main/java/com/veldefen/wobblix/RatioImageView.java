package com.veldefen.wobblix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/** Thumbnail frame that keeps the 4:3 art ratio within its given width. */
public class RatioImageView extends AppCompatImageView {
    public RatioImageView(Context c, AttributeSet a) { super(c, a, 0); }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. Integer division rounds down, so width 401 gives height 300.
        setMeasuredDimension(w, w * 3 / 4);
    }
}
