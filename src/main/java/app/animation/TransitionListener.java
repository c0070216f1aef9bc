/*
 * Lifecycle callbacks for a TransitionHost's transition; onEnd delegates to onEndImpl unless
 * overridden.
 */
package app.animation;

public interface TransitionListener {

    void onStart(TransitionHost host);

    void onCancel();

    void onReset();

    void onResume(TransitionHost host);

    default void onEnd(TransitionHost host) {
        onEndImpl(host);
    }

    void onEndImpl(TransitionHost host);
}
