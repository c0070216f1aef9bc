package app.games;

import androidx.lifecycle.Observer;

/**
 * Refreshes a {@link DownloadsFragment} when installed games, the catalog or the
 * network state change, and after a batch download has finished.
 */
public final class ObserverAdapter implements Observer, ResultCallback {

  public final int mode;

  public final DownloadsFragment owner;

  public ObserverAdapter(DownloadsFragment owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  /**
   * Mode 0 observes installed games, mode 1 the catalog, and any other value the network state.
   * Each mode only calls refreshUi; the values are not used.
   */
  @Override
  public void onChanged(Object arg) {
    switch (this.mode) {
        case 0:
           owner.refreshUi(); break;
            case 1:
           owner.refreshUi(); break;
            default:
           owner.refreshUi(); break;
    }
  }

  @Override
  public void onResult(Object result) {
    // The downloading marker is cleared even when the fragment is no longer added. That way a
    // later refreshUi re-enables the download button.
    DownloadsFragment.downloadingTitle = null;
    if (owner.isAdded() && owner.rootView != null) {
      owner.refreshUi();
    }
  }
}
