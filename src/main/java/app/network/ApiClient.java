/*
 * Static HTTP helpers built on one request routine. open sends a GET, or a POST when given a JSON
 * body, attaches and stores cookies, and turns a non-2xx status into a RequestException. getJson,
 * postJson and fetchConfig pass the opened connection to readText, which decodes the body as UTF-8
 * and disconnects. download instead streams the body to a file while posting progress to the main
 * thread, and isOnline only checks the active network.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import app.games.AsyncRunner;
import app.games.GameDetailObserver;
import app.games.ProgressRunnable;
import app.games.RequestException;
import app.games.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP client: JSON requests, the server config and file downloads. Session cookies
 * live in the WebView CookieManager, so signing out clears them in one place.
 */
public abstract class ApiClient {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static JSONObject getJson(String url) throws IOException, JSONException {
        return new JSONObject(readText(open(url, null)));
    }

    public static JSONObject postJson(String url, JSONObject body) throws IOException, JSONException {
        return new JSONObject(readText(open(url, body)));
    }

    public static String fetchConfig() throws IOException {
        return readText(open(ServerConfig.instance.getApiUrl() + "config.php", null));
    }

    /** Streams url into file; progress goes to the listener's screen as a fraction, or -1 when the length is unknown. */
    public static void download(String url, File file, GameDetailObserver listener) throws IOException {
        HttpURLConnection conn = open(url, null);
        // getContentLengthLong gives -1 when the server sends no length, so total <= 0 selects the
        // -1 progress value.
        long total = conn.getContentLengthLong();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[32768];
            long done = 0;
            // Starts at -2 so the first chunk always posts, even when the length is unknown and
            // percent stays -1; e.g. total 200000 and a first chunk of 32768 give percent 16 and a
            // fraction of 0.16384.
            int shown = -2;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                // Posted only when the whole percent changes, so the main thread is not flooded.
                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (listener != null && percent != shown) {
                    shown = percent;
                    AsyncRunner.mainHandler.post(new ProgressRunnable(listener.activity, total > 0 ? (float) done / total : -1f));
                }
            }
        } finally {
            // Runs after both streams close, also when the read or the file write fails.
            conn.disconnect();
        }
    }

    /** Sends the request with the stored cookies, keeps the reply's cookies and throws on a non-2xx reply. */
    static HttpURLConnection open(String url, JSONObject body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        CookieManager cookies = CookieManager.getInstance();
        // Cookies are looked up for this exact url, and an empty value is not sent.
        String cookie = cookies.getCookie(url);
        if (cookie != null && !cookie.isEmpty()) conn.setRequestProperty("Cookie", cookie);
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = conn.getResponseCode();
        // Header names are matched ignoring case; index 0 is the status line.
        for (int i = 1; conn.getHeaderField(i) != null; i++) {
            // Each Set-Cookie header is stored against the request url, so later requests to it
            // carry the new session.
            if ("Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) cookies.setCookie(url, conn.getHeaderField(i));
        }
        if (code < 200 || code > 299) {
            String message = null;
            // Only the "error" field of a JSON error body is kept; a missing stream, bad JSON or a
            // read failure leaves message null, which falls back to e.g. "Server error (503)".
            try (InputStream err = conn.getErrorStream()) {
                if (err != null) message = new JSONObject(new String(readAll(err), StandardCharsets.UTF_8)).optString("error", null);
            } catch (Exception ignored) {}
            conn.disconnect();
            throw new RequestException(message == null || message.isEmpty() ? "Server error (" + code + ")" : message);
        }
        return conn;
    }

    static String readText(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Reads to the end of the stream in 8 KB chunks; read returns -1 at the end, which stops the
     * loop.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
