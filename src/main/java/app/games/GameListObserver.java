package app.games;

import com.google.android.material.chip.Chip;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * mode picks the source: 2 games, 3 categories, 4 installed games, 5 refresh flag, and any other
 * value the status message.
 */
public final class GameListObserver implements A0.j_2, Observer {
    public final int mode;
    public final GameListFragment owner;



    public GameListObserver(GameListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /** Pull to refresh (mode 1) starts a sync; SessionState.refreshing drives the spinner. */
    @Override // A0.j_2
    public void onRefresh() {
        SessionState.startSync();
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object object) {
        switch (mode) {
            case 2:
                List list = (List) object;
                owner.applyFilters();
                return;
            case 3:
                List list2 = (List) object;
                GameListFragment gameListFragment = owner;
                gameListFragment.chipGroup.removeAllViews();
                ArrayList arrayList = new ArrayList();
                // The ids "all", "mp" and "offline" must match the cases in
                // GameListFragment.applyFilters.
                arrayList.add(new String[]{"all", "All"});
                arrayList.add(new String[]{"mp", "Multiplayer"});
                arrayList.add(new String[]{"offline", "Downloaded"});
                List list3 = (List) GameCatalog.categories.getValue();
                if (list3 != null) {
                    Iterator it = list3.iterator();
                    while (it.hasNext()) {
                        String[] strArr = (String[]) it.next();
                        // Entries are [id, name]. replace removes " Games" anywhere in the name,
                        // so "Board Games" becomes "Board".
                        arrayList.add(new String[]{strArr[0], strArr[1].replace(" Games", "")});
                    }
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    String[] strArr2 = (String[]) it2.next();
                    // Chips are rebuilt on every change, and only the one matching the current
                    // category is checked.
                    Chip chip = new Chip(gameListFragment.requireContext(), null);
                    chip.setText(strArr2[1]);
                    chip.setCheckable(true);
                    chip.setChecked(strArr2[0].equals(gameListFragment.category));
                    chip.setOnClickListener(new DownloadClickListener(gameListFragment, 1, strArr2));
                    gameListFragment.chipGroup.addView(chip);
                }
                return;
            case 4:
                Map map = (Map) object;
                owner.applyFilters();
                return;
            case 5:
                Boolean bool = (Boolean) object;
                // A null flag counts as not refreshing.
                owner.refreshLayout.setRefreshing(Boolean.TRUE.equals(bool));
                return;
            default:
                String str = (String) object;
                owner.applyFilters();
                return;
        }
    }


}
