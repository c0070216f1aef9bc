package app.games;

import android.webkit.JavascriptInterface;

import callbacks.IndexedRunnable;
import com.veldefen.wobblix.GameActivity;
import app.network.ApiClient;

/**
 * Methods exposed to the game page's JavaScript. Annotated as
 * {@link JavascriptInterface} methods so the WebView makes them callable from JS.
 */
public final class JsBridge {
    public final GameActivity activity;

    public JsBridge(GameActivity a) { this.activity = a; }

    /**
     * Always returns true; the page calls it to tell whether it runs inside the app.
     */
    @JavascriptInterface
    public boolean isApp() { return true; }

    @JavascriptInterface
    public boolean online() { return ApiClient.isOnline(activity); }

    /**
     * Called from the page's JavaScript. Runs the share action with the given
     * subject, text and url on the UI thread.
     *
     * @param subject subject to share
     * @param text text to share
     * @param url url to share
     */
    @JavascriptInterface
    public void share(String subject, String text, String url) {
      // JavascriptInterface methods are called on a WebView background thread, so the work is
      // posted to the UI thread.
      activity.runOnUiThread(new ShareAction(this, subject, text, url));
      }

    /**
     * Called from the page's JavaScript. Runs the copy action for the given
     * text on the UI thread.
     *
     * @param text text to copy
     */
    @JavascriptInterface
    public void copy(String text) {
      // Posted to the UI thread like share.
      activity.runOnUiThread(new IndexedRunnable(this, 5, text));

      }
  }
