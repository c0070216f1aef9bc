// Stand-in for AndroidX ActivityResultRegistry's lifecycle observer: takes results for its key while STARTED,
// delivers a result that arrived while stopped, and unregisters the key on destroy.
package launch;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import fragments.ResultContract;
import registry.ActivityResultRegistry;

public final class RegistryLaunchCallback implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ResultContract contract;

    public RegistryLaunchCallback(ActivityResultRegistry registry, String key, ActivityResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            registry.activeCallbacks.put(key, this);
            ActivityResult pending = registry.pendingResults.remove(key);
            if (pending != null) callback.onActivityResult(contract.parseResult(pending.getResultCode(), pending.getData()));
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.activeCallbacks.remove(key);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            registry.unregister(key);
        }
    }
}
