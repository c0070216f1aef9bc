/*
 * Builds a plain-text ACTION_SEND intent from the optional subject, text and url and opens the
 * system chooser on the bridge's activity.
 */
package app.games;

import android.content.Intent;

/** Shares text and a link from the game page through the system chooser. */
public final class ShareAction implements Runnable {
    public final JsBridge bridge;
    public final String subject;
    public final String text;
    public final String url;

    public ShareAction(JsBridge bridge, String subject, String text, String url) {
        this.bridge = bridge;
        this.subject = subject;
        this.text = text;
        this.url = url;
    }

    @Override
    public final void run() {
        boolean hasText = text != null && !text.isEmpty();
        boolean hasUrl = url != null && !url.isEmpty();
        // Text and url are joined by one space when both are non-empty, e.g. "Try it" and a link
        // give "Try it <link>"; with neither the body is empty.
        String body = hasText && hasUrl ? text + " " + url : hasText ? text : hasUrl ? url : "";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, body);
        if (subject != null && !subject.isEmpty()) send.putExtra(Intent.EXTRA_SUBJECT, subject);
        bridge.activity.startActivity(Intent.createChooser(send, "Share"));
    }
}
