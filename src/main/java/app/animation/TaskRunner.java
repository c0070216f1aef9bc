/*
 * Runs a background refresh or logout, then publishes the refresh result to shared session state;
 * an integer mode picks the branch. In mode 8, run posts a logout, clears cookies and the saved
 * user, and returns TRUE. In every other mode, run reloads the server config, game catalog and
 * signed-in user, and returns the array {configChanged, statusMessage}. Except in mode 9, onResult
 * casts its payload to that array, so it must receive run's refresh result. onResult calls
 * MutableLiveData.setValue, so it must be delivered on the main thread.
 */
package app.animation;

import android.webkit.CookieManager;

import androidx.lifecycle.MutableLiveData;

import app.games.BackgroundCall;
import app.games.GameCatalog;
import app.games.ResultCallback;
import app.games.ServerConfig;
import app.games.SessionManager;
import app.games.SessionState;

import app.network.ApiClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

import ui.Callback;

public final class TaskRunner implements Callback, BackgroundCall, ResultCallback {
    public static final TaskRunner LOAD_SESSION = new TaskRunner(0);
    public static final TaskRunner LOAD_GAMES = new TaskRunner(1);
    public static final TaskRunner LOGOUT_TASK = new TaskRunner(2);
    public static final TaskRunner SYNC_TASK = new TaskRunner(3);
    public static final TaskRunner PROFILE_TASK = new TaskRunner(4);
    public final int mode;

    /**
     * Each shared instance uses a mode from 0 to 4, so each takes the refresh branch in run and
     * the result branch in onResult.
     */
    public TaskRunner(int mode) {
        this.mode = mode;
    }

    @Override
    public void onResult(Object payload) {
        switch (mode) {
            case 9:
                break;
            default:
                Object[] sync = (Object[]) payload;
                // The running flag and refreshing indicator are cleared first, so observers never
                // see a message while still marked as refreshing.
                SessionState.syncRunning = false;
                SessionState.refreshing.setValue(Boolean.FALSE);
                SessionState.statusMessage.setValue((String) sync[1]);
                if ((Boolean) sync[0]) {
                    MutableLiveData configChanges = SessionState.configChanges;
                    Integer val = (Integer) configChanges.getValue();
                    // The counter goes up once per changed config: null becomes 1, and 3 becomes
                    // 4.
                    configChanges.setValue(val != null ? val + 1 : 1);
                }
        }
    }

    @Override
    public Object run() {
        switch (mode) {
            case 8:
                try {
                    // A failed logout request is ignored, so cookies and the saved user are
                    // cleared locally either way.
                    ApiClient.postJson(SessionManager.authUrl(), new JSONObject().put("action", "logout"));
                } catch (Exception ignored) {}
                CookieManager.getInstance().removeAllCookies(null);
                SessionManager.saveUser(null);
                return Boolean.TRUE;
            default:
                ServerConfig previous = ServerConfig.instance;
                boolean configChanged = false;
                String stateMsg = null;
                try {
                    String json = ApiClient.fetchConfig();
                    JSONObject newConfig = new JSONObject(json);
                    // Equality is judged on serialized JSON; if the fetch or parse throws, the
                    // instance is kept and configChanged stays false. If only the cache write
                    // fails, the new instance is already in use.
                    boolean changed = !newConfig.toString().equals(ServerConfig.instance.config.toString());
                    ServerConfig.instance = new ServerConfig(newConfig);
                    Files.write(ServerConfig.cacheFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
                    // Only reported as changed once the new config has been cached.
                    configChanged = changed;
                } catch (Exception ignored) {}
                try {
                    GameCatalog.refreshGames();
                } catch (Exception e) {
                    // The message is set only when no games are available at all, so a previously
                    // loaded list suppresses it.
                    if (GameCatalog.getGames().isEmpty())
                        stateMsg = "Connect to the internet once to load the game list.";
                }
                try {
                    String getUrl = ServerConfig.instance.getApiUrl() + "me.php";
                    JSONObject me = ApiClient.getJson(getUrl);
                    // A response without loggedIn true saves a null user; any failure leaves the
                    // stored user as it was.
                    SessionManager.saveUser(me.optBoolean("loggedIn") ? SessionManager.parseUser(me.optJSONObject("user")) : null);
                } catch (Exception ignored) {}
                // The order matches onResult: index 0 is the Boolean change flag and index 1 the
                // nullable status message.
                return new Object[]{configChanged, stateMsg};
        }
    }
}
