// Stand-in for an AndroidX animatable drawable (compile shim): its animation callbacks.
package drawable;

import java.util.ArrayList;

import progress.StateListener;

public class ObservableState {
    public final ArrayList<StateListener> animationCallbacks = new ArrayList<>();
}
