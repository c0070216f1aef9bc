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

/**
 * Installed games live in cacheDir/<slug>, and their versions sit in prefs keyed by slug.
 * installedGames mirrors prefs as a slug-to-version map. The static fields must be set before any
 * method runs.
 */
public abstract class GameStore {
    public static File cacheDir;
    public static File downloadDir;
    public static final MutableLiveData installedGames = new MutableLiveData(new HashMap());
    public static SharedPreferences prefs;

    public static void remove(String str) {
        deleteRecursive(new File(cacheDir, str));
        prefs.edit().remove(str).apply();
        // The map is copied and replaced rather than mutated, so observers receive a new value.
        HashMap hashMap = new HashMap(getInstalledMap());
        hashMap.remove(str);
        installedGames.setValue(hashMap);
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Failures are
     * ignored. listFiles is null for plain or missing files.
     */
    public static void deleteRecursive(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                deleteRecursive(file2);
            }
        }
        file.delete();
    }

    /**
     * Downloads the zip, extracts it into <slug>-new, checks it, swaps it into cacheDir, then
     * records the version. The staging folder is cleared first so leftovers cannot mix in.
     */
    public static void install(GameInfo gameInfo, GameDetailObserver gameDetailObserver) throws IOException {
        File file = new File(downloadDir, Texts.concat(new StringBuilder(), gameInfo.slug, ".zip"));
        File file2 = new File(downloadDir, Texts.concat(new StringBuilder(), gameInfo.slug, "-new"));
        deleteRecursive(file2);
        try {
            ApiClient.download(ServerConfig.instance.getApiUrl() + "package.php?slug=" + gameInfo.slug, file, gameDetailObserver);
            unzip(file, file2);
            // For example, slug "chess" requires gamefiles/chess/index.html inside the package.
            if (!new File(file2, "gamefiles/" + gameInfo.slug + "/index.html").exists()) {
                throw new IOException("The game package is incomplete. Please try again.");
            }
            String str = gameInfo.slug;
            File file3 = new File(cacheDir, str);
            // The old copy is removed so the rename has a free target.
            deleteRecursive(file3);
            if (!file2.renameTo(file3)) {
                throw new IOException("Could not save the game. Is your storage full?");
            }
            // The version is recorded only after the files are in place.
            prefs.edit().putString(gameInfo.slug, gameInfo.packageVersion).apply();
            // Read and replaced in one step on the main thread, so installs of a batch don't drop each other.
            AsyncRunner.mainHandler.post(() -> {
                HashMap hashMap = new HashMap(getInstalledMap());
                hashMap.put(gameInfo.slug, gameInfo.packageVersion);
                installedGames.setValue(hashMap);
            });
        } finally {
            file.delete();
            deleteRecursive(file2);
        }
    }

    /**
     * Never returns null.
     */
    public static Map getInstalledMap() {
        Map map = (Map) installedGames.getValue();
        return map == null ? new HashMap() : map;
    }

    public static boolean hasUpdate(GameInfo gameInfo) {
        Map installedMap = getInstalledMap();
        String str = gameInfo.slug;
        String str2 = gameInfo.packageVersion;
        String str3 = (String) installedMap.get(str);
        // True only when installed, the remote version is non-empty and the two differ. Installed
        // "3" with remote "4" gives true, and remote "" gives false.
        return str3 != null && !str2.isEmpty() && !str3.equals(str2);
    }

    /**
     * Total bytes under a file or folder. A missing path counts as 0.
     */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        File[] listFiles = file.listFiles();
        long j2 = 0;
        if (listFiles != null) {
            for (File file2 : listFiles) {
                j2 += sizeOf(file2);
            }
        }
        return j2;
    }

    public static void unzip(File file, File file2) throws IOException {
        // The trailing separator stops a sibling such as /d/chess-new2 from passing the prefix
        // check for /d/chess-new.
        String canonicalPath = file2.getCanonicalPath();
        StringBuilder sb = new StringBuilder();
        sb.append(canonicalPath);
        String str = File.separator;
        sb.append(str);
        String sb2 = sb.toString();
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] bArr = new byte[32768];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                File file3 = new File(file2, nextEntry.getName());
                // Reject entries that would land outside the target folder.
                if (!file3.getCanonicalPath().startsWith(sb2)) {
                    throw new IOException("Unsafe file in game package");
                }
                if (nextEntry.isDirectory()) {
                    file3.mkdirs();
                } else {
                    File parentFile = file3.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file3);
                    while (true) {
                        try {
                            int read = zipInputStream.read(bArr);
                            // read returns -1 at the end of each entry.
                            if (read <= 0) {
                                break;
                            } else {
                                fileOutputStream.write(bArr, 0, read);
                            }
                        } catch (Throwable th) {
                            fileOutputStream.close();
                            throw th;
                        }
                    }
                    fileOutputStream.close();
                }
            }
            zipInputStream.close();
        } catch (Throwable th2) {
            try {
                zipInputStream.close();
            } catch (Throwable th3) {
                th2.addSuppressed(th3);
            }
            throw th2;
        }
    }
}
