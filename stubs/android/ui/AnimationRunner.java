// Stand-in for a Material repeating animation (compile shim, no job reaches it): its animator and reset().
package ui;

import android.animation.Animator;

public class AnimationRunner {
    public Animator animator;

    public void reset() {}
}
