/*
 * Background call behind the account form's submit: it posts a register or login JSON body to
 * SessionManager.authUrl(), parses the response's "user" object and saves it as the current user.
 * Network and JSON errors propagate out of run rather than being handled here.
 */
package app.games;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

/** Background call that logs in or registers an account. */
public final class AuthRequest implements BackgroundCall {
    public final boolean isRegister;
    public final String login;
    public final String email;
    public final String password;

    public AuthRequest(boolean isRegister, String login, String email, String password) { this.isRegister = isRegister; this.login = login; this.email = email; this.password = password; }

    @Override
    public final Object run() throws IOException, JSONException {
        if (isRegister) {
            // Sign-up sends the name under "username" together with the email, while log-in sends
            // it under "login", where it may be a username or an email.
            SessionManager.saveUser(SessionManager.parseUser(ApiClient.postJson(SessionManager.authUrl(), new JSONObject().put("action", "register").put("username", login).put("email", email).put("password", password)).optJSONObject("user")));
        } else {
            SessionManager.saveUser(SessionManager.parseUser(ApiClient.postJson(SessionManager.authUrl(), new JSONObject().put("action", "login").put("login", login).put("password", password)).optJSONObject("user")));
        }
        return Boolean.TRUE;
    }
}
