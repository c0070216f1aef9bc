// Stand-in for AndroidX LifecycleRegistry: holds an owner's state and walks each observer through the events up or down to it.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LifecycleRegistry extends Lifecycle {
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public final LifecycleOwner owner;
    public final LinkedHashMap<LifecycleObserver, Lifecycle.State> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) { this.owner = owner; }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.put(observer, state == Lifecycle.State.DESTROYED ? Lifecycle.State.DESTROYED : Lifecycle.State.INITIALIZED);
        sync();
    }

    @Override
    public void removeObserver(LifecycleObserver observer) { observers.remove(observer); }

    @Override
    public Lifecycle.State getCurrentState() { return state; }

    public void setCurrentState(Lifecycle.State state) {
        if (this.state == Lifecycle.State.DESTROYED) return;
        this.state = state;
        sync();
    }

    private void sync() {
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            Lifecycle.State s;
            // Each observer is cast to LifecycleEventObserver, so any other kind of observer fails
            // with ClassCastException, unlike AndroidX, which adapts every LifecycleObserver type.
            while ((s = observers.get(observer)) != null && s != this.state && s != Lifecycle.State.DESTROYED) {
                Lifecycle.Event event = s.compareTo(this.state) < 0 ? Lifecycle.Event.upFrom(s) : Lifecycle.Event.downFrom(s);
                observers.put(observer, event.getTargetState());
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }
}
