/*
 * Keeps downloaded games on disk and tracks each installed slug with its package version, both in
 * SharedPreferences and in the installedGames LiveData map. cacheDir, downloadDir and prefs are
 * static and must be set before any method that reads them runs. install downloads a zip into
 * downloadDir, extracts it into a staging folder, checks for the game's index.html, moves that
 * folder into cacheDir and records the version; remove deletes the folder and the record. The
 * LiveData map is always replaced with a new copy rather than changed in place.
 */
package app.games;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.network.ApiClient;
import text.Texts;

public abstract class GameStore {
    public static File cacheDir;
    public static File downloadDir;
    public static final MutableLiveData installedGames = new MutableLiveData(new HashMap());
    public static SharedPreferences prefs;

    public static void remove(String slug) {
        deleteRecursive(new File(cacheDir, slug));
        prefs.edit().remove(slug).apply();
        // LiveData.setValue must run on the main thread, so remove has to be called there.
        HashMap installed = new HashMap(getInstalledMap());
        installed.remove(slug);
        installedGames.setValue(installed);
    }

    public static void deleteRecursive(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion;
        // children go first because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Does blocking network and disk work, and posts the map update to the main thread, so it is
     * meant to run off the main thread.
     */
    public static void install(GameInfo gameInfo, GameDetailObserver gameDetailObserver) throws IOException {
        File zipFile = new File(downloadDir, Texts.concat(new StringBuilder(), gameInfo.slug, ".zip"));
        File stagingDir = new File(downloadDir, Texts.concat(new StringBuilder(), gameInfo.slug, "-new"));
        // Clears a staging folder left over from an earlier attempt that did not finish.
        deleteRecursive(stagingDir);
        try {
            ApiClient.download(ServerConfig.instance.getApiUrl() + "package.php?slug=" + gameInfo.slug, zipFile, gameDetailObserver);
            unzip(zipFile, stagingDir);
            // A package counts as complete only if it holds gamefiles/<slug>/index.html.
            if (!new File(stagingDir, "gamefiles/" + gameInfo.slug + "/index.html").exists()) {
                throw new IOException("The game package is incomplete. Please try again.");
            }
            File gameDir = new File(cacheDir, gameInfo.slug);
            // The previous install is deleted first so that the staged folder can take its name.
            deleteRecursive(gameDir);
            if (!stagingDir.renameTo(gameDir)) {
                throw new IOException("Could not save the game. Is your storage full?");
            }
            // The version is saved to prefs before the LiveData map is updated.
            prefs.edit().putString(gameInfo.slug, gameInfo.packageVersion).apply();
            // Read and replaced in one step on the main thread, so installs of a batch don't drop each other.
            AsyncRunner.mainHandler.post(() -> {
                HashMap installed = new HashMap(getInstalledMap());
                installed.put(gameInfo.slug, gameInfo.packageVersion);
                installedGames.setValue(installed);
            });
        } finally {
            // The zip and the staging path are removed on success and on failure alike; after a
            // successful rename, the staging path no longer exists.
            zipFile.delete();
            deleteRecursive(stagingDir);
        }
    }

    public static Map getInstalledMap() {
        Map map = (Map) installedGames.getValue();
        return map == null ? new HashMap() : map;
    }

    public static boolean hasUpdate(GameInfo gameInfo) {
        Map installed = getInstalledMap();
        String slug = gameInfo.slug;
        String remoteVersion = gameInfo.packageVersion;
        String installedVersion = (String) installed.get(slug);
        // True only when the game is installed, the catalog version is not empty and the two
        // versions differ: installed "3" against "4" is true, while an empty catalog version or a
        // game that is not installed gives false.
        return installedVersion != null && !remoteVersion.isEmpty() && !installedVersion.equals(remoteVersion);
    }

    /**
     * Sums file sizes recursively; a missing path returns 0, since it is not a file and listFiles
     * gives null for it.
     */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        File[] children = file.listFiles();
        long total = 0;
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    public static void unzip(File zipFile, File targetDir) throws IOException {
        String targetPath = targetDir.getCanonicalPath();
        // The separator is added so that a sibling such as "slug-new2" does not pass a startsWith
        // check against "slug-new".
        String prefix = targetPath + File.separator;
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            // Entries are copied in 32 KB chunks.
            byte[] buffer = new byte[32768];
            while (true) {
                ZipEntry entry = zip.getNextEntry();
                if (entry == null) {
                    break;
                }
                // A name such as "../x" resolves to a canonical path outside targetDir and is
                // rejected below.
                File target = new File(targetDir, entry.getName());
                // Reject entries that would land outside the target folder.
                if (!target.getCanonicalPath().startsWith(prefix)) {
                    throw new IOException("Unsafe file in game package");
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    FileOutputStream output = new FileOutputStream(target);
                    while (true) {
                        try {
                            int read = zip.read(buffer);
                            if (read <= 0) {
                                break;
                            } else {
                                output.write(buffer, 0, read);
                            }
                        } catch (Throwable e) {
                            output.close();
                            throw e;
                        }
                    }
                    output.close();
                }
            }
            zip.close();
        } catch (Throwable e) {
            try {
                zip.close();
            } catch (Throwable closeError) {
                // A failure while closing is attached to the first error, so the original cause is
                // the one thrown.
                e.addSuppressed(closeError);
            }
            throw e;
        }
    }
}
