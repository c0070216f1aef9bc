// Stand-in for AndroidX ActivityResultRegistry.LifecycleContainer: a lifecycle and the observers a key added to it.
package launch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import java.util.ArrayList;

public final class RegistryEntry {
    public final Lifecycle lifecycle;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public RegistryEntry(Lifecycle lifecycle) { this.lifecycle = lifecycle; }
}
