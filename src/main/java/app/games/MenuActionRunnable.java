/*
 * Action for one settings menu row, chosen by kind: 0 opens the website root, 1 the store page, 2
 * a share sheet, 3 a support email, 4 the privacy page and any other kind the terms page. Each
 * link comes from the ServerConfig captured when the menu was built, with a fallback when the key
 * is missing.
 */
package app.games;

import android.content.Intent;

import app.util.FileSizeFormatter;

public final class MenuActionRunnable implements Runnable {
    public final int kind;
    public final AccountFragment fragment;
    public final ServerConfig config;

    public MenuActionRunnable(AccountFragment fragment, ServerConfig config, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public final void run() { switch (kind) { case 0:
        FileSizeFormatter.openUrl(fragment.requireActivity(), config.baseUrl + "/");
        break; case 1:
        FileSizeFormatter.openUrl(fragment.requireActivity(), config.getNestedObject("update").optString("play_store_url", "https://play.google.com/store/apps/details?id=com.example.wobblix"));
        break; case 2: {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Play free games offline with Wobblix Arcade: " + config.baseUrl + "/app"), "Share");
        // Reading fragment.host directly turns a detached fragment into an IllegalStateException
        // instead of a null dereference.
        base.BaseActivity host = fragment.host;
        if (host == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
        host.startActivity(chooser);
        break;
    }
        case 3:
        // The mailto: prefix turns the configured address into a mail URI for openUrl.
        FileSizeFormatter.openUrl(fragment.requireActivity(), "mailto:" + config.getNestedObject("links").optString("support_email", "support@arcade.example"));
        break; case 4:
        FileSizeFormatter.openUrl(fragment.requireActivity(), config.getNestedObject("links").optString("privacy", config.baseUrl + "/privacy"));
        break; default:
        FileSizeFormatter.openUrl(fragment.requireActivity(), config.getNestedObject("links").optString("terms", config.baseUrl + "/terms"));
    } }

}
