// Stand-in for AndroidX MutableLiveData: a value whose observers hear each change while their owner is at least STARTED.
// setValue(v) sets on the main thread, postValue(v) posts from any thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MutableLiveData<T> {
    private static Handler mainHandler;
    private final ArrayList<Binding> bindings = new ArrayList<>();
    private volatile T value;
    private int version;

    public MutableLiveData(T value) { this.value = value; }

    public T getValue() { return value; }

    /**
     * There is no main-thread check here, unlike AndroidX, whose setValue throws
     * IllegalStateException off the main thread.
     */
    public void setValue(T v) {
        value = v;
        version++;
        for (Binding b : new ArrayList<>(bindings)) b.dispatch();
    }

    public void postValue(T v) {
        synchronized (MutableLiveData.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        // Each post delivers its own value, unlike AndroidX, which dispatches only the last of
        // several values posted before the main thread runs.
        mainHandler.post(() -> setValue(v));
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        Binding b = new Binding(owner, observer);
        bindings.add(b);
        owner.getLifecycle().addObserver(b);
    }

    private final class Binding implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        int seen = -1;

        Binding(LifecycleOwner owner, Observer<? super T> observer) { this.owner = owner; this.observer = observer; }

        void dispatch() {
            if (!bindings.contains(this) || seen >= version
                    || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
            seen = version;
            observer.onChanged(value);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                bindings.remove(this);
                owner.getLifecycle().removeObserver(this);
            } else {
                dispatch();
            }
        }
    }
}
