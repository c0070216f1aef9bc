// Stand-in for AndroidX FragmentManager: one fragment per container; replacing destroys the old fragment's view,
// and each shown fragment's view lifecycle follows the activity's. The shown fragments are kept across a recreate.
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public final class FragmentManager {
    public final BaseActivity activity;
    public final HashMap<Integer, BaseFragment> shown = new HashMap<>();

    public FragmentManager(BaseActivity activity) {
        this.activity = activity;
        activity.lifecycleRegistry.addObserver((LifecycleEventObserver) (owner, event) -> {
            for (BaseFragment f : shown.values().toArray(new BaseFragment[0])) {
                f.viewOwner.registry.setCurrentState(event.getTargetState());
                if (event == Lifecycle.Event.ON_DESTROY) detach(f);
            }
        });
    }

    public void replace(int containerId, BaseFragment fragment) {
        ViewGroup container = activity.findViewById(containerId);
        BaseFragment old = shown.remove(containerId);
        if (old != null) {
            old.viewOwner.registry.setCurrentState(Lifecycle.State.DESTROYED);
            container.removeView(old.rootView);
            detach(old);
        }
        fragment.host = activity;
        fragment.viewOwner = new BaseFragment.ViewOwner();
        View view = fragment.onCreateView(LayoutInflater.from(activity), container);
        fragment.rootView = view;
        shown.put(containerId, fragment);
        container.addView(view);
        fragment.bindViews(view);
        fragment.viewOwner.registry.setCurrentState(activity.lifecycleRegistry.getCurrentState());
    }

    /** Keeps the class of each container's shown fragment, as AndroidX keeps its fragments across a recreate. */
    public Bundle saveState() {
        Bundle state = new Bundle();
        for (Map.Entry<Integer, BaseFragment> e : shown.entrySet()) state.putString(String.valueOf(e.getKey()), e.getValue().getClass().getName());
        return state;
    }

    /** Shows a new instance of each saved fragment in its container again. */
    public void restoreState(Bundle state) {
        for (String containerId : state.keySet()) {
            try {
                replace(Integer.parseInt(containerId), (BaseFragment) Class.forName(state.getString(containerId)).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void detach(BaseFragment f) {
        f.host = null;
        f.rootView = null;
    }
}
