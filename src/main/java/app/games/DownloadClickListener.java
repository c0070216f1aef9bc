package app.games;

import android.view.View;

import com.veldefen.wobblix.GameDetailActivity;

/**
 * Click listener that opens a game's detail screen, or selects a category in the
 * game list and applies the filters.
 */
public final class DownloadClickListener implements View.OnClickListener {

  public final int mode;

  public final Object owner;
  public final Object payload;

  public DownloadClickListener(Object owner, int mode, Object payload) {
    this.mode = mode;
    this.owner = owner;
    this.payload = payload;
  }

  @Override
  public final void onClick(View v) {
    // Mode 0 casts owner to GameListAdapter and payload to GameInfo. Any other mode casts them to
    // GameListFragment and a category pair.
    switch (this.mode) {
        case 0:
           GameListAdapter adapter = (GameListAdapter) this.owner;
          GameInfo game = (GameInfo) this.payload;
          GameDetailActivity.start(adapter.callback.owner.requireActivity(), game.slug, null);
          break;
        default:
           {
          GameListFragment owner = (GameListFragment) this.owner;
          String[] c = (String[]) this.payload;
          // c[0] is the category slug from GameCatalog's slug and name pairs. It is set before
          // applyFilters runs.
          owner.category = c[0];
          owner.applyFilters();
        }
    }
  }
}
