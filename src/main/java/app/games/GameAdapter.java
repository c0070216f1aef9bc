/*
 * Binds the DownloadsFragment's downloadedGames list into a RecyclerView. The adapter keeps no
 * copy, so the fragment must rebuild that list and notify observers before rows change. Each bound
 * row wires its own click listeners for the row, the play button and the saved card.
 */
package app.games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.wobblix.R;

import recycler.ItemAdapter;
import recycler.ItemHolder;
import app.util.FileSizeFormatter;

import java.io.File;

/**
 * RecyclerView adapter for the downloaded-games list.
 *
 * <p>Each row shows the game thumbnail, title, on-disk size and an update badge if
 * a newer version is available. Tapping a row opens the detail screen.
 */
public final class GameAdapter extends ItemAdapter {

  public final DownloadsFragment fragment;

  public GameAdapter(DownloadsFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final int getItemCount() {
    // The count follows the fragment's list, so a bind after the list shrinks without a notify
    // could index past its end.
    return fragment.downloadedGames.size();
  }

  @Override
  public final void onBindViewHolder(ItemHolder holder, int position) {
    GameInfo game = fragment.downloadedGames.get(position);
    // The subtitle shows the size of the game's folder under the store's cache dir, and adds an
    // update note when GameStore reports a newer version.
    View row = holder.itemView;
    ((TextView) row.findViewById(R.id.title)).setText(game.title);
    ((TextView) row.findViewById(R.id.subtitle)).setText(
      FileSizeFormatter.formatSize(GameStore.sizeOf(new File(GameStore.cacheDir, game.slug))).concat(
      GameStore.hasUpdate(game) ? " \u00b7 update available" : "")
    );
    // loadThumbnail tags the view with the url, so a late result for a recycled row is dropped.
    ThumbnailLoader.loadThumbnail(row.findViewById(R.id.thumbnail), game.thumbnail);
    // Mode 0 opens the detail screen, and the play button's mode 1 opens it with autoplay.
    row.setOnClickListener(new GameClickListener(this, game, 0));
    row.findViewById(R.id.button_play).setOnClickListener(new GameClickListener(this, game, 1));
    // Mode 5 of DialogClickListener removes this game's download.
    row.findViewById(R.id.card_saved).setOnClickListener(new DialogClickListener(5, game));
  }

  @Override
  public final ItemHolder onCreateViewHolder(ViewGroup parent) {
    return new GameViewHolder(
      LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item, parent, false)
    );
  }
}
