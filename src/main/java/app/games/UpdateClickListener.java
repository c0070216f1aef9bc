/*
 * Update button handler: opens the store link from update.play_store_url, or a fixed fallback, and
 * also finishes the activity when finishAfter is set, as SettingsObserver does for required
 * updates.
 */
package app.games;

import android.content.DialogInterface;

import com.veldefen.wobblix.MainActivity;

import app.util.FileSizeFormatter;

public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ServerConfig config;
    public final boolean finishAfter;

    public UpdateClickListener(MainActivity activity, ServerConfig config, boolean finishAfter) {
        this.activity = activity;
        this.config = config;
        this.finishAfter = finishAfter;
    }

    @Override
    public final void onClick(DialogInterface it, int which) {
        FileSizeFormatter.openUrl(activity, config.getNestedObject("update").optString("play_store_url", "https://play.google.com/store/apps/details?id=com.example.wobblix"));
        // Finishing after opening the link closes the outdated screen when the update is required.
        if (finishAfter) activity.finish();
    }
}
