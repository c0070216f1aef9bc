/*
 * Static helpers with no state: formatSize turns a byte count into a short label, dpToPx scales by
 * the display density, openUrl fires an ACTION_VIEW intent and setDecorFitsSystemWindows toggles
 * edge-to-edge layout on old and new Android.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.Locale;

/** Small UI helpers: byte sizes, dp, opening links and edge-to-edge windows. */
public final class FileSizeFormatter {
    private FileSizeFormatter() {}

    /** 1024 steps with one decimal above bytes: 512 gives "512 B", 12595 gives "12.3 KB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int i = 0;
        // Divides until the value is below 1024 or the last unit is reached, so 1572864 gives 1536
        // KB, then "1.5 MB", and values past TB stay in TB.
        while (value >= 1024 && i < units.length - 1) { value /= 1024; i++; }
        return String.format(Locale.US, "%.1f %s", value, units[i]);
    }

    public static int dpToPx(Context context, float dp) {
        // At density 2.0, 16 dp gives 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Opens the url in whatever app handles it; nothing happens when no app does. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context has no task to start into, so Android requires NEW_TASK there.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {}
    }

    @SuppressWarnings("deprecation")
    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
            return;
        }
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int current = decor.getSystemUiVisibility();
        // Only the three layout flags change; the other visibility bits are kept.
        decor.setSystemUiVisibility(fits ? current & ~flags : current | flags);
    }
}
