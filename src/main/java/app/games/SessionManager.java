/*
 * Converts the server's user JSON into an AccountState and publishes it through currentUser, also
 * saving it to SharedPreferences.
 */
package app.games;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

/**
 * Signed-in account state, persisted in SharedPreferences and observable so the
 * UI updates when it changes.
 */
public abstract class SessionManager {

    /**
     * A null value means no signed-in user.
     */
    public static final MutableLiveData<AccountState> currentUser = new MutableLiveData<>(null);
    public static SharedPreferences prefs;

    public static String authUrl() {
        return ServerConfig.instance.getApiUrl() + "auth.php";
    }

    /**
     * Null input gives null; otherwise a missing id becomes 0, a missing username becomes "", and
     * a missing colour gets the default.
     */
    public static AccountState parseUser(JSONObject u) {
        if (u == null) {
            return null;
        }
        return new AccountState(
            u.optInt("id"),
            u.optString("username"),
            u.optString("color", "#7c3aed")
        );
    }

    public static void saveUser(AccountState user) {
        // postValue lets this run off the main thread; prefs must be set before the first call.
        currentUser.postValue(user);
        SharedPreferences.Editor editor = prefs.edit();
        if (user == null) {
            // Signing out clears every key in this preferences file.
            editor.clear();
        } else {
            editor.putInt("id", user.id)
                .putString("name", user.username)
                .putString("color", user.color);
        }
        editor.apply();
    }
}
