// Stand-in for AndroidX OnBackPressedDispatcher: the most recently added callback handles back.
package fragments;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

public final class OnBackPressedDispatcher {
    private final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

    public void addCallback(LifecycleOwner owner, OnBackPressedCallback callback) { callbacks.add(callback); }

    public boolean onBackPressed() {
        if (callbacks.isEmpty()) return false;
        callbacks.get(callbacks.size() - 1).handleOnBackPressed();
        return true;
    }
}
