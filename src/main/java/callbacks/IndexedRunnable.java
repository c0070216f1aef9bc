package callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.games.AsyncRunner;
import app.games.BackgroundCall;
import app.games.JsBridge;
import app.games.ResultCallback;

/**
 * mode 2 runs a BackgroundCall (target) on the calling pool thread and posts the outcome for the
 * ResultCallback (arg) to the main thread; 3 and 4 are those posts (result, error); 5 copies the
 * text (arg) to the clipboard for a JsBridge.
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int mode;
    public final Object arg;

    public IndexedRunnable(Object target, int mode, Object arg) {
        this.target = target;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 2:
                try {
                    Object result = ((BackgroundCall) target).run();
                    AsyncRunner.mainHandler.post(new IndexedRunnable(arg, 3, result));
                } catch (Exception e) {
                    AsyncRunner.mainHandler.post(new IndexedRunnable(arg, 4, e));
                }
                break;
            case 3:
                ((ResultCallback) target).onResult(arg);
                break;
            case 4:
                ((ResultCallback) target).onError((Exception) arg);
                break;
            case 5:
                ClipboardManager clipboard = (ClipboardManager) ((JsBridge) target).activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Wobblix", (String) arg));
                break;
            default:
                throw new IllegalStateException("Unknown mode " + mode);
        }
    }
}
