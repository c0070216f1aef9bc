/*
 * One class serves the game list fragment both as its pull-to-refresh listener and as its LiveData
 * observer, with mode choosing what a change does. Most modes simply run applyFilters again. Mode
 * 3 rebuilds the category chips, and mode 5 copies the refreshing flag into the refresh spinner.
 */
package app.games;

import com.google.android.material.chip.Chip;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * mode picks the source: 2 games, 3 categories, 4 installed games, 5 refresh flag, and any other
 * value the status message.
 */
public final class GameListObserver implements SwipeRefreshLayout.OnRefreshListener, Observer {
    public final int mode;
    public final GameListFragment owner;



    public GameListObserver(GameListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /** Pull to refresh (mode 1) starts a sync; SessionState.refreshing drives the spinner. */
    @Override
    public void onRefresh() {
        SessionState.startSync();
    }

    @Override
    public void onChanged(Object object) {
        switch (mode) {
            case 2:
                owner.applyFilters();
                return;
            case 3:
                GameListFragment fragment = owner;
                // The chips are rebuilt from scratch on every category change: the three fixed
                // filters first, then one chip per catalog category.
                fragment.chipGroup.removeAllViews();
                ArrayList chips = new ArrayList();
                chips.add(new String[]{"all", "All"});
                chips.add(new String[]{"mp", "Multiplayer"});
                chips.add(new String[]{"offline", "Downloaded"});
                List categories = (List) GameCatalog.categories.getValue();
                if (categories != null) {
                    Iterator it = categories.iterator();
                    while (it.hasNext()) {
                        // Each category is a pair with the id at index 0 and the display name at
                        // index 1; for example, "Arcade Games" is shown as "Arcade".
                        String[] category = (String[]) it.next();
                        chips.add(new String[]{category[0], category[1].replace(" Games", "")});
                    }
                }
                Iterator it2 = chips.iterator();
                while (it2.hasNext()) {
                    String[] entry = (String[]) it2.next();
                    Chip chip = new Chip(fragment.requireContext(), null);
                    chip.setText(entry[1]);
                    chip.setCheckable(true);
                    // The checked state comes from fragment.category, so the current selection
                    // survives the rebuild.
                    chip.setChecked(entry[0].equals(fragment.category));
                    chip.setOnClickListener(new DownloadClickListener(fragment, 1, entry));
                    fragment.chipGroup.addView(chip);
                }
                return;
            case 4:
                owner.applyFilters();
                return;
            case 5:
                // Boolean.TRUE.equals treats a null value as not refreshing.
                owner.refreshLayout.setRefreshing(Boolean.TRUE.equals(object));
                return;
            default:
                owner.applyFilters();
                return;
        }
    }


}
