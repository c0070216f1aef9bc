package app.games;

import android.os.Handler;
import android.os.Looper;

import callbacks.IndexedRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks on a small thread pool and gives access to a handler for
 * the main thread.
 */
public abstract class AsyncRunner {

    /**
     * Fixed size thread pool used to run tasks without opening a new thread every time.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Main thread handler to be able to send results to the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs a background task on the thread pool and hands its outcome to the callback.
     *
     * @param r the action to be run in the background
     * @param postResult the callback that receives the result or the error
     */
    public static void runAsync(BackgroundCall r, ResultCallback postResult) {
        // At most three tasks run at once, and further tasks wait in the pool's unbounded queue.
        // Thumbnail loads and AdManager.preloadAd share these threads, so a long task delays the
        // others.
        executor.execute(new IndexedRunnable(r, 2, postResult));
    }
}
