/*
 * Confirm action for removing downloads: deletes every entry under GameStore.cacheDir, clears
 * GameStore.prefs and publishes an empty installed-games map so observers drop all games.
 */
package app.games;

import android.content.DialogInterface;

import java.io.File;
import java.util.HashMap;

public final class ClearDownloadsListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface it, int which) { File[] children = GameStore.cacheDir.listFiles();
    // listFiles returns null for a missing or unreadable directory, in which case only the stored
    // records are cleared.
    if (children != null) for (final File child : children) GameStore.deleteRecursive(child);
    GameStore.prefs.edit().clear().apply();
    GameStore.installedGames.setValue(new HashMap<>()); }
}
