/*
 * Parses one catalog game from the server's JSON. Only slug is required; every other field falls
 * back to a default, so a partly filled entry still loads.
 */
package app.games;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game in the catalog, parsed from the server's JSON.
 */
public final class GameInfo {
    public final String slug;
    public final String title;
    public final String category;
    public final String categoryName;
    public final String shortDescription;
    public final String description;
    public final String instructions;
    public final String controls;
    public final String thumbnail;
    public final String scoreType;
    public final String orientation;
    public final String packageVersion;
    public final boolean multiplayer;
    public final boolean is3d;
    public final int maxPlayers;
    public final ArrayList<String> tags = new ArrayList<>();

    public GameInfo(JSONObject json) throws JSONException {
        // getString throws JSONException when slug is missing, which makes
        // GameCatalog.parseCatalog skip the entry.
        slug = json.getString("slug");
        // optString gives "" for missing text fields.
        title = json.optString("title");
        category = json.optString("category");
        categoryName = json.optString("category_name");
        shortDescription = json.optString("short_description");
        description = json.optString("description");
        instructions = json.optString("instructions");
        controls = json.optString("controls");
        thumbnail = json.optString("thumbnail");
        // Missing values default to "high" for score_type and to "any" for orientation.
        scoreType = json.optString("score_type", "high");
        orientation = json.optString("orientation", "any");
        packageVersion = json.optString("package_version");
        // Missing flags are false.
        multiplayer = json.optBoolean("multiplayer");
        is3d = json.optBoolean("is_3d");
        // Clamped to at least 1: a missing value, 0 or -3 all give 1.
        maxPlayers = Math.max(1, json.optInt("max_players", 1));

        JSONArray tagArray = json.optJSONArray("tags");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                // Each tag element is read with optString, so a number such as 5 is stored as "5".
                tags.add(tagArray.optString(i));
            }
        }
    }
}
