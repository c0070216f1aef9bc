// Stand-in for AndroidX collection ArrayMap of running animators (compile shim).
package collection;

import android.animation.Animator;

import java.util.ArrayList;

public class AnimatorList extends ArrayList<Animator> {
}
