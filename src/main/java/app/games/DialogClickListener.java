package app.games;

import android.content.DialogInterface;
import android.view.View;

import base.BaseActivity;
import com.veldefen.wobblix.MainActivity;
import fragments.BackPressedCallback;
import app.util.FileSizeFormatter;

/**
 * Dialog button listener: finishes the game screen, defers the optional update on
 * the main screen, or opens the delete-account link.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
  public final int mode;

  public final Object data;

  public DialogClickListener(int mode, Object data) {
    this.mode = mode;
    this.data = data;
  }

  @Override
  public final void onClick(DialogInterface d, int index) {
    // mode decides how data is cast: 0 expects a BackPressedCallback, 1 a MainActivity, and
    // anything else an AccountFragment. A mismatch throws ClassCastException.
    switch (this.mode) {
        case 0:
              ((BackPressedCallback) this.data).activity.finish(); break;
            case 1:
              ((MainActivity) this.data).updateDeferred = true; break;
            default: BaseActivity activity = ((AccountFragment) this.data).requireActivity();
          ServerConfig config = ServerConfig.instance;
          // Uses links.delete_account when the config has it. Otherwise it uses baseUrl followed
          // by /delete-account.
          FileSizeFormatter.openUrl(activity, config.getNestedObject("links").optString("delete_account", config.baseUrl + "/delete-account"));
          break;
    }
  }

  /** View taps: 4 downloads every missing game (data is the DownloadsFragment), 5 removes that game's download
   * (data is its GameInfo), 6 runs a settings-menu action (data is the Runnable). */
  @Override
  public final void onClick(View v) {
    switch (this.mode) {
        case 4: {
          DownloadsFragment fragment = (DownloadsFragment) this.data;
          AsyncRunner.runAsync(new GameTask(fragment, 0, DownloadsFragment.getUninstalledGames()), new ObserverAdapter(fragment, 3));
          break;
        }
        case 5:
          GameStore.remove(((GameInfo) this.data).slug);
          break;
        default:
          ((Runnable) this.data).run();
          break;
    }
  }
}
