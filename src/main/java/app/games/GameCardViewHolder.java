/*
 * Holds one game card's views, looked up once when the holder is made so that each bind can reuse
 * them.
 */
package app.games;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldefen.wobblix.R;

import recycler.ItemHolder;

/**
 * ViewHolder for one game card in the list fragments; looks up the card's views once.
 */
public final class GameCardViewHolder extends ItemHolder {

    /**
     * The fields are final and assigned here, so all six ids must be present in the inflated card
     * layout.
     */
    public GameCardViewHolder(View view) {
        super(view);
        thumbnailView = view.findViewById(R.id.thumbnail);
        iconView = view.findViewById(R.id.icon);
        titleView = view.findViewById(R.id.title);
        // categoryView holds the subtitle view.
        categoryView = view.findViewById(R.id.subtitle);
        primaryButton = view.findViewById(R.id.play_btn);
        secondaryButton = view.findViewById(R.id.save_btn);
    }

  public final ImageView iconView;
  public final ImageView thumbnailView;
  public final TextView primaryButton;
  public final TextView secondaryButton;

  public final TextView titleView;

  public final TextView categoryView;
}
