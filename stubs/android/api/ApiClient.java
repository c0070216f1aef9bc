// Stand-in for AndroidX WindowInsetsControllerCompat.Impl: hides the system bars of a window.
package api;

public abstract class ApiClient {
    public abstract void hideSystemBars();

    public abstract void showTransientBarsBySwipe();
}
