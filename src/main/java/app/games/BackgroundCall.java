package app.games;

import java.io.IOException;

import org.json.JSONException;

/**
 * A task run in the background by {@link AsyncRunner}. {@link #run()} returns the
 * result or throws an exception, which can be read in
 * {@link ResultCallback#onError(Exception e)}.
 */
public interface BackgroundCall {

    /**
     * The only checked exceptions are IOException and JSONException. Other failures arrive as
     * runtime exceptions.
     */
    Object run() throws IOException, JSONException;
}
