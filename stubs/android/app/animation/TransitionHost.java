// Stand-in for AndroidX Transition (compile shim, no job reaches it): its running animators and end().
package app.animation;

import android.animation.Animator;

import java.util.ArrayList;

public class TransitionHost {
    public final ArrayList<Animator> currentAnimators = new ArrayList<>();

    public void end() { currentAnimators.clear(); }
}
