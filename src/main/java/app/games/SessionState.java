package app.games;

import app.animation.TaskRunner;

public abstract class SessionState {
    /**
     * Starts as TRUE, so the app acts as reachable until the first poll says otherwise.
     */
    public static final androidx.lifecycle.MutableLiveData signedIn = new androidx.lifecycle.MutableLiveData(Boolean.TRUE);
    public static final androidx.lifecycle.MutableLiveData signedOutFlag = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);
    public static final androidx.lifecycle.MutableLiveData currentUser = new androidx.lifecycle.MutableLiveData(null);
    public static final androidx.lifecycle.MutableLiveData syncCount = new androidx.lifecycle.MutableLiveData(0);

    public static boolean initialized = false;

    public static boolean isSignedIn() {
        return java.lang.Boolean.TRUE.equals(signedIn.getValue());
    }

    /**
     * Runs at most once per process; later calls return immediately.
     */
    public static void initialize() { if (initialized) return;
    initialized = true;
    // Set before the background tasks start, so observers see it before any result arrives.
    signedOutFlag.setValue(Boolean.TRUE);
    AsyncRunner.runAsync(new TaskRunner(10), new TaskRunner(11)); }

}
