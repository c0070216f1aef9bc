package app.games;

import android.view.View;

import recycler.ItemHolder;

/**
 * Row holder for the downloaded-games list.
 */
public final class GameViewHolder extends ItemHolder {

  /**
   * Adds nothing to ItemHolder; each bind looks up the row's views again.
   */
  public GameViewHolder(View view) {
    super(view);
  }
}
