package app.animation;

public interface TransitionListener {

    void onStart(TransitionHost mSource);

    void onCancel();

    void onReset();

    void onResume(TransitionHost mSource);

    /**
     * Implementers override onEndImpl. Overriding onEnd skips it.
     */
    default void onEnd(TransitionHost mSource) {
        onEndImpl(mSource);
    }

    void onEndImpl(TransitionHost mSource);
}
