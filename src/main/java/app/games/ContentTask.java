/*
 * Runs one of three background jobs, picked by mode, with argument as its input. Mode 0 fetches a
 * game's all-time leaderboard and returns it as a list of FileRecord rows. Mode 1 posts an account
 * deletion with the given password, then clears cookies and the saved user. Any other mode loads a
 * thumbnail bitmap for a URL: it checks the shared in-memory LruCache, then a file in
 * ThumbnailLoader.cacheDir, and downloads the file only when that file is absent. Exceptions from
 * modes 0 and 1 reach the caller of run, while the thumbnail path returns null instead.
 */
package app.games;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.webkit.CookieManager;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

public final class ContentTask implements BackgroundCall {
    public final String argument;
    public final int mode;



    public ContentTask(String argument, int mode) {
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final Object run() throws IOException, JSONException {
        switch (mode) {
            case 0:
                String slug = this.argument;
                JSONObject json = ApiClient.getJson(ServerConfig.instance.getApiUrl() + "leaderboard.php?game=" + slug + "&period=all");
                ArrayList rows = new ArrayList();
                JSONArray rowsArray = json.optJSONArray("rows");
                // A reply with no "rows" array gives an empty list rather than an error.
                if (rowsArray != null) {
                    for (int i = 0; i < rowsArray.length(); i++) {
                        JSONObject row = rowsArray.getJSONObject(i);
                        // Missing fields fall back to optInt/optLong/optString defaults (0, 0 and
                        // an empty name), and the color falls back to "#7c3aed".
                        rows.add(new FileRecord(row.optInt("rank"), row.optLong("score"), row.optString("username"), row.optString("color", "#7c3aed")));
                    }
                }
                return rows;
            case 1:
                String password = this.argument;
                ApiClient.postJson(SessionManager.authUrl(), new JSONObject().put("action", "delete").put("password", password));
                // The cookies and the saved user are cleared only after postJson returns, so if
                // the request throws, the local session is left as it was.
                CookieManager.getInstance().removeAllCookies(null);
                SessionManager.saveUser(null);
                return Boolean.TRUE;
            default:
                String url = this.argument;
                LruCache<String, Bitmap> cache = ThumbnailLoader.bitmapCache;
                Bitmap bitmap = cache.get(url);
                if (bitmap != null) {
                    return bitmap;
                }
                try {
                    // The cache file is named after the SHA-1 of the image URL.
                    byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes());
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        sb.append(String.format("%02x", b));
                    }
                    // A SHA-1 digest is 20 bytes, which gives a 40-character hex name plus ".img".
                    File file = new File(ThumbnailLoader.cacheDir, sb + ".img");
                    if (!file.exists()) {
                        // The download is written to a ".part" file and renamed afterwards, so the
                        // exists() check above never sees a half-written ".img" file.
                        File partFile = new File(ThumbnailLoader.cacheDir, sb + ".part");
                        ApiClient.download(url, partFile, null);
                        if (!partFile.renameTo(file)) {
                            // bitmap is still null here because the cache missed, so a failed
                            // rename returns null.
                            return bitmap;
                        }
                    }
                    Bitmap decoded = BitmapFactory.decodeFile(file.getPath());
                    if (decoded != null) {
                        // decodeFile gives null for a file it cannot decode, and only non-null
                        // bitmaps are cached, so a later call tries decoding from disk again.
                        cache.put(url, decoded);
                    }
                    return decoded;
                } catch (Exception e) {
                    return bitmap;
                }
        }
    }
}
