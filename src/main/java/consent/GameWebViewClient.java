/*
 * Intercepts WebView requests under the game's prefix and answers them from files on disk, with a
 * MIME type and charset picked from the extension. Any other url returns null so the WebView
 * fetches it itself, while anything under the prefix that is not served from disk gets an empty
 * 404.
 */
package consent;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldefen.wobblix.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Serves baseUrl/gamefiles/<slug>/... from the installed copy (gameDir/gamefiles/<slug>/...), so
 * the game runs offline with file access off. Other urls go to the network.
 */
public final class GameWebViewClient extends WebViewClient {
    public final int mode;
    public final GameActivity activity;

    public GameWebViewClient(int mode, GameActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Built from the activity's current fields on each request.
        String prefix = activity.baseUrl + "/gamefiles/" + activity.slug + "/";
        if (!url.startsWith(prefix)) return null;
        String rest = url.substring(prefix.length());
        // The query is cut first, otherwise the fragment, so "img/a.png?v=2#top" and
        // "img/a.png#top" both become "img/a.png".
        int cut = rest.indexOf('?');
        if (cut < 0) cut = rest.indexOf('#');
        if (cut >= 0) rest = rest.substring(0, cut);
        // Decoding after the cut keeps a "%3F" in a file name as part of the path; "my%20file.png"
        // becomes "my file.png".
        rest = Uri.decode(rest);
        try {
            File root = new File(activity.gameDir, "gamefiles/" + activity.slug);
            File file = new File(root, rest);
            // The canonical check keeps "../" and links from reaching files outside the game.
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                // "JS/App.JS" gives "js"; with no dot the whole path becomes the extension and
                // falls to the octet-stream default.
                String ext = rest.substring(rest.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                String mime = mimeType(ext);
                // Text types, plus script, JSON and SVG files, are declared UTF-8; binary files
                // get no charset.
                boolean isText = mime.startsWith("text/") || ext.equals("js") || ext.equals("json") || ext.equals("svg");
                return new WebResourceResponse(mime, isText ? "UTF-8" : null, 200, "OK", null, new FileInputStream(file));
            }
        } catch (IOException ignored) {}
        // Missing files, directories, paths outside the root and IOException all end here instead
        // of going to the network.
        return new WebResourceResponse("text/plain", "UTF-8", 404, "Not Found", null, new ByteArrayInputStream(new byte[0]));
    }

    public static String mimeType(String ext) {
        switch (ext) {
            case "html": case "htm": return "text/html";
            case "js": case "mjs": return "application/javascript";
            case "css": return "text/css";
            case "json": return "application/json";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "svg": return "image/svg+xml";
            case "webp": return "image/webp";
            case "mp3": return "audio/mpeg";
            case "ogg": return "audio/ogg";
            case "wav": return "audio/wav";
            case "wasm": return "application/wasm";
            default: return "application/octet-stream";
        }
    }
}
