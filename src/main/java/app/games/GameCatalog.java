/*
 * Keeps the server's game list and category list in observable memory and mirrors the raw JSON to
 * gamesFile. parseCatalog turns a catalog JSON object into both lists and publishes them together.
 * refreshGames fetches from the API, publishes, and then writes the file.
 */
package app.games;

import androidx.lifecycle.MutableLiveData;

import app.network.ApiClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Games fetched from the server plus the category list, held in memory and
 * mirrored to a file on disk.
 */
public abstract class GameCatalog {

    /**
     * Both lists start empty, not null, so observers see a list before the first load.
     */
    public static final MutableLiveData<List<GameInfo>> games = new MutableLiveData<>(new ArrayList<GameInfo>());
    public static final MutableLiveData<List<String[]>> categories = new MutableLiveData<>(new ArrayList<String[]>());
    public static final HashSet<String> stopWords =
        new HashSet<>(Arrays.asList("game", "games", "play", "online", "free", "the", "and"));
    /**
     * Must be set before refreshGames runs, or the write fails.
     */
    public static File gamesFile;

    /**
     * Never returns null; an unset value gives an empty list.
     */
    public static List<GameInfo> getGames() {
        List<GameInfo> list = games.getValue();
        return list == null ? Collections.<GameInfo>emptyList() : list;
    }

    /**
     * immediate posts (postValue) instead of setting (setValue). The games list and the categories are always
     * published together, even when both are empty.
     */
    public static void parseCatalog(JSONObject json, boolean immediate) {
        List<GameInfo> gameList = new ArrayList<>();
        JSONArray gamesArray = json.optJSONArray("games");
        if (gamesArray != null) {
            for (int i = 0; i < gamesArray.length(); i++) {
                // A game whose JSON fails to parse, for example one with no slug, is skipped and
                // the others are kept.
                try {
                    gameList.add(new GameInfo(gamesArray.getJSONObject(i)));
                } catch (Exception ignored) {
                }
            }
        }
        List<String[]> categoryList = new ArrayList<>();
        JSONArray categoriesArray = json.optJSONArray("categories");
        if (categoriesArray != null) {
            for (int i = 0; i < categoriesArray.length(); i++) {
                // Entries that are not objects are skipped; each category becomes a two-element
                // array of slug and name, with "" for a missing key.
                JSONObject obj = categoriesArray.optJSONObject(i);
                if (obj != null) {
                    categoryList.add(new String[]{
                        obj.optString("slug"),
                        obj.optString("name")
                    });
                }
            }
        }
        // postValue may be called from a background thread, while setValue must run on the main
        // thread.
        if (immediate) {
            games.postValue(gameList);
            categories.postValue(categoryList);
        } else {
            games.setValue(gameList);
            categories.setValue(categoryList);
        }
    }

    public static void refreshGames() throws IOException, JSONException {
        JSONObject json = ApiClient.getJson(ServerConfig.instance.getApiUrl() + "games.php");
        // Parsing runs before the write, so if the write throws, the new lists are already
        // published but the file still holds the old data.
        parseCatalog(json, true);
        Files.write(gamesFile.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
