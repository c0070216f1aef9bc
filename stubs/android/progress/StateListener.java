// Stand-in for AndroidX Animatable2Compat.AnimationCallback (compile shim).
package progress;

import drawable.ObservableState;

public interface StateListener {
    void onAnimationStart(ObservableState source);

    void onAnimationEnd(ObservableState source);
}
