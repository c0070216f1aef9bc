/*
 * One test covers ThumbnailLoader's memory cache, its disk cache, and how it treats a reused
 * ImageView. A view re-pointed after a request must not get the earlier bitmap. A loaded bitmap
 * must be the instance held in bitmapCache and must have a disk file named from the URL's SHA-1.
 * After the memory cache is cleared and the server is stopped, a new load must still succeed from
 * disk.
 */
package app.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.veldefen.wobblix.TestApp;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoaderTest {
    @Test
    public void loadsThroughMemoryAndDiskCacheAndLeavesStaleRows() throws Exception {
        String url = TestApp.server.baseUrl() + "/thumbs/dot-boxes.png", other = TestApp.server.baseUrl() + "/thumbs/tile-slide.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication()), recycled = new ImageView(RuntimeEnvironment.getApplication());
        // The recycled view asks for another URL and is then re-pointed twice, so that earlier
        // load must never fill it.
        ThumbnailLoader.loadThumbnail(recycled, other);
        ThumbnailLoader.loadThumbnail(recycled, "");
        ThumbnailLoader.loadThumbnail(recycled, null);
        ThumbnailLoader.loadThumbnail(view, url);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncRunner.executor;
        // Waiting for an idle executor, and then idling the main looper, makes sure the recycled
        // view's abandoned load has finished and delivered before the null check.
        TestApp.await(() -> view.getDrawable() != null && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recycled.getDrawable());
        assertSame(ThumbnailLoader.bitmapCache.get(url), ((BitmapDrawable) view.getDrawable()).getBitmap());
        // The disk file name is the SHA-1 of the URL's bytes as 40 lowercase hex digits,
        // zero-padded by %040x, plus ".img".
        String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(url.getBytes())));
        assertTrue(new File(ThumbnailLoader.cacheDir, sha1 + ".img").isFile());
        // With the memory entry gone and the server stopped, the next load can only be served from
        // the disk file.
        ThumbnailLoader.bitmapCache.evictAll();
        TestApp.server.stop();
        ImageView again = new ImageView(RuntimeEnvironment.getApplication());
        ThumbnailLoader.loadThumbnail(again, url);
        TestApp.await(() -> again.getDrawable() != null);
        // With the server stopped, this ContentTask run returns null rather than throwing.
        assertNull(new ContentTask(TestApp.server.baseUrl() + "/thumbs/none.png", 2).run());
    }
}
