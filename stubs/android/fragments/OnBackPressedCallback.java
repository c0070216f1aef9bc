// Stand-in for AndroidX OnBackPressedCallback: handles a back press instead of the activity.
package fragments;

public abstract class OnBackPressedCallback {
    public abstract void handleOnBackPressed();
}
