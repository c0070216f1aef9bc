package app.games;

import android.content.DialogInterface;

import base.BaseActivity;
import com.veldefen.wobblix.GameActivity;
import com.veldefen.wobblix.MainActivity;
import fragments.HostCallback;
import util.FileSizeFormatter;

/**
 * Dialog button listener: finishes the game screen, marks the main screen as
 * ready, or opens the delete-account link.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int mode;

  public final Object data;

  public DialogClickListener(int mode, Object data) {
    this.mode = mode;
    this.data = data;
  }

  @Override
  public final void onClick(DialogInterface d, int index) {
    // mode decides how data is cast: 0 expects a HostCallback, 1 a MainActivity, and anything else
    // an AccountFragment. A mismatch throws ClassCastException.
    switch (this.mode) {
        case 0:
              ((GameActivity) ((HostCallback) this.data).activity).finish(); break;
            case 1:
              ((MainActivity) this.data).ready = true; break;
            default: BaseActivity a = ((AccountFragment) this.data).requireActivity();
          ServerConfig b = ServerConfig.instance;
          // Uses links.delete_account when the config has it. Otherwise it uses baseUrl followed
          // by /delete-account.
          FileSizeFormatter.openUrl(a, b.getNestedObject("links").optString("delete_account", b.baseUrl + "/delete-account"));
          break;
    }
  }
}
