// Stand-in for AndroidX WindowInsetsControllerCompat, here only its Impl: hides the system bars of a window.
package androidx.core.view;

public final class WindowInsetsControllerCompat {
    public abstract static class Impl {
        public abstract void hideSystemBars();

        public abstract void showTransientBarsBySwipe();
    }
}
