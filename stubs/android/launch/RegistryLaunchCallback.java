// Stand-in for AndroidX ActivityResultRegistry's lifecycle observer: takes results for its key while STARTED,
// delivers a result that arrived while stopped, and unregisters the key on destroy.
package launch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import fragments.ResultContract;
import registry.ActivityResultRegistry;

public final class RegistryLaunchCallback implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final d.b_2 callback;
    public final ResultContract contract;

    public RegistryLaunchCallback(ActivityResultRegistry registry, String key, d.b_2 callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            registry.activeCallbacks.put(key, this);
            d.a_2 pending = registry.pendingResults.remove(key);
            if (pending != null) callback.g(contract.parseResult(pending.h, pending.i));
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.activeCallbacks.remove(key);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            registry.unregister(key);
        }
    }
}
