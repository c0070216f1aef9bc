/*
 * Holds the server config JSON and derives the base URL and API URL from it. getNestedObject walks
 * nested keys and returns an empty object instead of null.
 */
package app.games;

import java.io.File;

import org.json.JSONObject;

/**
 * Server configuration: the base URL of the server and nested config objects.
 */
public final class ServerConfig {

    /**
     * It starts with an empty config, so instance is never null before real config is loaded.
     */
    public static volatile ServerConfig instance = new ServerConfig(new JSONObject());
    public static File cacheFile;

    public final JSONObject config;
    public final String baseUrl;

    public ServerConfig(JSONObject config) {
        this.config = config;
        String root = config.optString("root_domain", "");
        // An empty or missing root_domain falls back to the built-in default.
        if (root.isEmpty()) {
            root = "https://server.example";
        }
        // strip trailing slashes
        while (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        this.baseUrl = root;
    }

    public final String getApiUrl() {
        return baseUrl + "/api/";
    }

    public final JSONObject getNestedObject(String... path) {
        JSONObject current = config;
        for (String part : path) {
            current = current.optJSONObject(part);
            // A missing key or a non-object value at any step gives an empty object; with no path
            // the whole config is returned.
            if (current == null) {
                return new JSONObject();
            }
        }
        return current;
    }
}
