// Stand-in for AndroidX WindowInsetsAnimationCompat.Impl21.dispatchOnEnd (compile shim, no job reaches it).
package view;

import android.view.View;

public final class ViewUtils {
    public static void dispatchOnEnd(View view) {}
}
