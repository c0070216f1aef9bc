/*
 * Process-wide LiveData holders for reachability, sync progress, a status message and
 * config-change notices, plus the guard flag used by startSync.
 */
package app.games;

import app.animation.TaskRunner;

public abstract class SessionState {
    /**
     * Starts as TRUE, so the app counts as online until the first reachability poll says
     * otherwise.
     */
    public static final androidx.lifecycle.MutableLiveData online = new androidx.lifecycle.MutableLiveData(Boolean.TRUE);
    public static final androidx.lifecycle.MutableLiveData refreshing = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);
    public static final androidx.lifecycle.MutableLiveData statusMessage = new androidx.lifecycle.MutableLiveData(null);
    public static final androidx.lifecycle.MutableLiveData configChanges = new androidx.lifecycle.MutableLiveData(0);

    public static boolean syncRunning = false;

    public static boolean isOnline() {
        // A null value counts as offline.
        return Boolean.TRUE.equals(online.getValue());
    }

    /**
     * Runs one sync at a time; calls while one runs return immediately.
     */
    public static void startSync() { if (syncRunning) return;
    syncRunning = true;
    refreshing.setValue(Boolean.TRUE);
    // refreshing is set before the work starts, so observers can show progress at once; TaskRunner
    // kind 10 runs in the background with kind 11 as its callback.
    AsyncRunner.runAsync(new TaskRunner(10), new TaskRunner(11)); }

}
