package app.games;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.veldefen.wobblix.R;

import java.io.File;

/**
 * Loads game thumbnails asynchronously into ImageViews.
 * Caches decoded bitmaps in memory.
 */
public abstract class ThumbnailLoader {

    public static File cacheDir;

    // In-memory bitmap cache
    public static final LruCache<String, Bitmap> bitmapCache =
        new LruCache<>(40);

    /**
     * The tag is set before the cache lookup, so a slower load for a url this view showed earlier
     * finds a different tag and leaves the view alone.
     */
    public static void loadThumbnail(ImageView imageView, String thumbnailUrl) {
        // Set tag to verify the view hasn't been recycled
        imageView.setTag(R.id.tag_key, thumbnailUrl);

        Bitmap cached = thumbnailUrl == null ? null : bitmapCache.get(thumbnailUrl);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }

        // Cleared on every miss, so a recycled row never keeps the previous game's image while the
        // new one loads or when the url is empty.
        imageView.setImageDrawable(null); // clear stale image

        if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
            return;
        }

        // ContentTask runs on the shared pool. Its result reaches GameTask, which sets the bitmap
        // only while the view's tag still equals this url.
        AsyncRunner.runAsync(new ContentTask(thumbnailUrl, 2), new GameTask(thumbnailUrl, 3, imageView));
    }
}
