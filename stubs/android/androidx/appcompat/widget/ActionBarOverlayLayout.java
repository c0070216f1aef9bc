// Stand-in for AppCompat ActionBarOverlayLayout (compile shim): its top animator and fling flag.
package androidx.appcompat.widget;

import android.view.ViewPropertyAnimator;

public class ActionBarOverlayLayout {
    public ViewPropertyAnimator mCurrentActionBarTopAnimator;
    public boolean mAnimatingForFling;
}
