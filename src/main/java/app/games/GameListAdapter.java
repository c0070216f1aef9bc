/*
 * Binds the GameInfo entries in games to game card views; callers fill games and downloaded, then
 * notify observers. Each card shows the title, the category with any " Games" suffix cut off, a
 * player range when more than one player is allowed, 3D and multiplayer markers, a downloaded
 * marker, and a thumbnail. Clicking a card hands the game to DownloadClickListener mode 0.
 */
package app.games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

import com.veldefen.wobblix.R;

import recycler.ItemAdapter;
import recycler.ItemHolder;
import text.Texts;

public final class GameListAdapter extends ItemAdapter {
    public final ArrayList games = new ArrayList();
    public final GameListObserver callback;
    public Map downloaded;


    @Override
    public final int getItemCount() {
        return this.games.size();
    }

    public GameListAdapter(GameListObserver callback) {
        this.callback = callback;
    }

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup parent) {
        return new GameCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_card, parent, false));
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder, int position) {
        GameCardViewHolder card = (GameCardViewHolder) holder;
        GameInfo game = (GameInfo) this.games.get(position);
        card.titleView.setText(game.title);

        String category = game.categoryName;
        if (category.endsWith(" Games")) {
            // 6 is the length of " Games", so "Puzzle Games" becomes "Puzzle".
            category = category.substring(0, category.length() - 6);
        }
        StringBuilder subtitle = new StringBuilder();
        subtitle.append(category);
        int players = game.maxPlayers;
        // A single-player game gets no suffix; otherwise a middle dot and the text from
        // Texts.formatRange for maxPlayers are appended.
        subtitle.append(players > 1 ? " \u00B7 " + Texts.formatRange(players, "1\u2013", " players") : "");
        card.categoryView.setText(subtitle.toString());

        card.primaryButton.setVisibility(game.is3d ? View.VISIBLE : View.GONE);

        card.secondaryButton.setVisibility(game.multiplayer ? View.VISIBLE : View.GONE);

        // downloaded stays null until applyFilters first sets it, and until then every downloaded
        // marker is hidden.
        card.iconView.setVisibility(downloaded != null && downloaded.containsKey(game.slug) ? View.VISIBLE : View.GONE);

        ThumbnailLoader.loadThumbnail(card.thumbnailView, game.thumbnail);
        card.itemView.setOnClickListener(new DownloadClickListener(this, 0, game));
    }
}
