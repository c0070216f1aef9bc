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

/**
 * Shows one card per GameInfo in games. GameListFragment.applyFilters replaces the whole list and
 * the downloaded map on every refilter.
 */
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
    public final ItemHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new GameCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.game_card, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(ItemHolder viewHolder, int i) {
        GameCardViewHolder gameCardViewHolder = (GameCardViewHolder) viewHolder;
        GameInfo gameInfo = (GameInfo) this.games.get(i);
        gameCardViewHolder.titleView.setText(gameInfo.title);

        String str = gameInfo.categoryName;
        // Drops the six-character " Games" suffix, so "Puzzle Games" becomes "Puzzle".
        if (str.endsWith(" Games")) {
            str = str.substring(0, str.length() - 6);
        }
        StringBuilder subtitle = new StringBuilder();
        subtitle.append(str);
        int players = gameInfo.maxPlayers;
        // Single-player games get no player count, only the category.
        subtitle.append(players > 1 ? " \u00B7 " + Texts.formatRange(players, "1\u2013", " players") : "");
        gameCardViewHolder.categoryView.setText(subtitle.toString());

        gameCardViewHolder.primaryButton.setVisibility(gameInfo.is3d ? View.VISIBLE : View.GONE);

        gameCardViewHolder.secondaryButton.setVisibility(gameInfo.multiplayer ? View.VISIBLE : View.GONE);

        Map map = this.downloaded;
        // downloaded is null until the first applyFilters, so the icon stays hidden until then.
        gameCardViewHolder.iconView.setVisibility(map != null && map.containsKey(gameInfo.slug) ? View.VISIBLE : View.GONE);

        ThumbnailLoader.loadThumbnail(gameCardViewHolder.thumbnailView, gameInfo.thumbnail);
        gameCardViewHolder.itemView.setOnClickListener(new DownloadClickListener(this, 0, gameInfo));
    }
}
