package app.games;

import app.animation.TaskRunner;

public abstract class SessionState {
    /**
     * Starts as TRUE, so the app acts as reachable until the first poll says otherwise.
     */
    public static final androidx.lifecycle.B_2 signedIn = new androidx.lifecycle.B_2(Boolean.TRUE);
    public static final androidx.lifecycle.B_2 signedOutFlag = new androidx.lifecycle.B_2(Boolean.FALSE);
    public static final androidx.lifecycle.B_2 currentUser = new androidx.lifecycle.B_2(null);
    public static final androidx.lifecycle.B_2 syncCount = new androidx.lifecycle.B_2(0);

    public static boolean initialized = false;

    public static boolean isSignedIn() {
        return java.lang.Boolean.TRUE.equals(signedIn.d());
    }

    /**
     * Runs at most once per process; later calls return immediately.
     */
    public static void initialize() { if (initialized) return;
    initialized = true;
    // Set before the background tasks start, so observers see it before any result arrives.
    signedOutFlag.g(Boolean.TRUE);
    AsyncRunner.runAsync(new TaskRunner(10), new TaskRunner(11)); }

}
