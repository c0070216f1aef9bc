package app.games;

import java.io.IOException;

/** Request failure with a descriptive message. */
public final class RequestException extends IOException {
    public RequestException(String message) {
        super(message);
    }
}
