package app.games;

/**
 * Receives the outcome of a {@link BackgroundCall} run by {@link AsyncRunner}.
 * {@link #onResult(Object result)} receives the result, {@link #onError(Exception e)}
 * any exception thrown while the task ran.
 */
public interface ResultCallback {

    /**
     * Called with the result on successful execution.
     */
    void onResult(Object result);

    /**
     * Called when the task threw an exception.
     */
    default void onError(Exception e) {
        // default: Errors are ignored
    }
}
