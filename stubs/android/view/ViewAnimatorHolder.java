// Stand-in for AndroidX WindowInsetsAnimationCompat.Impl (compile shim): the animation it drives.
package view;

import android.view.WindowInsetsAnimation;

public class ViewAnimatorHolder {
    public WindowInsetsAnimation animation;
}
