// Stand-in for an AndroidX animation callback (compile shim).
package view;

public interface AnimationCallback {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();
}
