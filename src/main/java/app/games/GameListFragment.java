package app.games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;
import com.veldefen.wobblix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import fragments.BaseFragment;
import sorting.ScoreComparator;

/**
 * Grid of games filtered by category chip and search text. It refilters whenever any observed
 * source changes.
 */
public class GameListFragment extends BaseFragment {
    public GameListAdapter adapter;
    public String category = "all";
    public ChipGroup chipGroup;
    public TextView emptyText;
    public SwipeRefreshLayout refreshLayout;
    public EditText searchInput;


    @Override
    public final void bindViews(View view) {
        this.searchInput = view.findViewById(R.id.search_input);
        this.chipGroup = view.findViewById(R.id.chip_group);
        this.emptyText = view.findViewById(R.id.empty_text);
        this.refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.games_grid);
        // Screen width in dp, giving one column per 170 dp with at least two. 411 dp gives 2
        // columns and 720 dp gives 4.
        int i = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        Object obj = GridLayoutManager.P;
        requireContext();
        recyclerView.setLayoutManager(new GridLayoutManager(Math.max(2, i / 170)));
        GameListObserver gameListObserver = new GameListObserver(this, 0);
        GameListAdapter gameListAdapter = new GameListAdapter(gameListObserver);
        this.adapter = gameListAdapter;
        recyclerView.setAdapter(gameListAdapter);
        this.searchInput.addTextChangedListener(new SearchWatcher(this));
        this.refreshLayout.setColorSchemeResources(R.color.refresh_primary, R.color.refresh_accent);
        this.refreshLayout.setOnRefreshListener(new GameListObserver(this, 1));
        GameCatalog.games.observe(getViewLifecycleOwner(), new GameListObserver(this, 2));
        GameCatalog.categories.observe(getViewLifecycleOwner(), new GameListObserver(this, 3));
        GameStore.installedGames.observe(getViewLifecycleOwner(), new GameListObserver(this, 4));
        SessionState.refreshing.observe(getViewLifecycleOwner(), new GameListObserver(this, 5));
        // Mode 6 falls into the default branch, which casts the value to String and refilters.
        SessionState.statusMessage.observe(getViewLifecycleOwner(), new GameListObserver(this, 6));
    }

    public final void applyFilters() {
        // Observers can fire before the view is set up, so this does nothing until the adapter
        // exists.
        if (this.adapter == null) {
            return;
        }
        Map map = (Map) GameStore.installedGames.getValue();
        if (map == null) {
            map = new HashMap();
        }
        ArrayList arrayList = new ArrayList();
        for (Object item : GameCatalog.getGames()) {
            GameInfo gameInfo = (GameInfo) item;
            String str = this.category;
            str.getClass();
            boolean equals = true;
            // "offline" keeps installed games, "mp" keeps multiplayer games, "all" keeps
            // everything, and any other value must equal the category id exactly.
            switch (str) {
                case "offline":
                    equals = map.containsKey(gameInfo.slug);
                    break;
                case "mp":
                    equals = gameInfo.multiplayer;
                    break;
                case "all":
                    break;
                default:
                    equals = this.category.equals(gameInfo.category);
                    break;
            }
            if (equals) {
                arrayList.add(gameInfo);
            }
        }
        String trim = this.searchInput.getText() == null ? "" : this.searchInput.getText().toString().trim();
        ArrayList list = arrayList;
        if (!trim.isEmpty()) {
            ArrayList arrayList2 = new ArrayList();
            // "Car-racing 3D" becomes car, racing and 3d. Single-character tokens and stop words
            // are dropped.
            for (String str2 : trim.toLowerCase(Locale.US).split("[^a-z0-9]+")) {
                if (str2.length() > 1 && !GameCatalog.stopWords.contains(str2)) {
                    arrayList2.add(str2);
                }
            }
            // If every token was dropped, the category-filtered list is shown in catalog order.
            if (!arrayList2.isEmpty()) {
                ArrayList arrayList3 = new ArrayList();
                for (Object item : arrayList) {
                    GameInfo gameInfo2 = (GameInfo) item;
                    String lowerCase = gameInfo2.title.toLowerCase(Locale.US);
                    String lowerCase2 = (String.join(" ", gameInfo2.tags) + " " + gameInfo2.categoryName + " " + gameInfo2.category).toLowerCase(Locale.US);
                    String lowerCase3 = gameInfo2.description.toLowerCase(Locale.US);
                    int size = arrayList2.size();
                    int i = 0;
                    int i2 = 0;
                    // Each token earns its best title-word score: exact 40, prefix 28, typo 12.
                    // Token scores are summed per game.
                    while (i < size) {
                        String str3 = (String) arrayList2.get(i);
                        String[] split = lowerCase.split(" ");
                        int length = split.length;
                        int i3 = 0;
                        int i4 = 0;
                        while (i3 < length) {
                            String str4 = split[i3];
                            if (str4.equals(str3)) {
                                i4 = Math.max(i4, 40);
                            } else if (str4.startsWith(str3)) {
                                i4 = Math.max(i4, 28);
                            } else if (str4.length() > 3 && Math.abs(str4.length() - str3.length()) <= 1) {
                                // Edit distance of at most one counts as a typo match.
                                int length2 = str4.length() + 1;
                                int length3 = str3.length() + 1;
                                int[][] iArr = new int[length2][];
                                int i5 = 0;
                                while (i5 < length2) {
                                    iArr[i5] = new int[length3];
                                    iArr[i5][0] = i5;
                                    i5++;
                                }
                                for (int i6 = 0; i6 < length3; i6++) {
                                    iArr[0][i6] = i6;
                                }
                                for (int i7 = 1; i7 < length2; i7++) {
                                    int i8 = 1;
                                    while (i8 < length3) {
                                        // Standard Levenshtein table. For example, title word
                                        // "chess" against token "chass" has distance 1.
                                        iArr[i7][i8] = Math.min(Math.min(iArr[i7 - 1][i8] + 1, iArr[i7][i8 - 1] + 1), iArr[i7 - 1][i8 - 1] + (str4.charAt(i7 - 1) == str3.charAt(i8 + -1) ? 0 : 1));
                                        i8++;
                                    }
                                }
                                if (iArr[str4.length()][str3.length()] <= 1) {
                                    i4 = Math.max(i4, 12);
                                }
                            }
                            i3++;
                        }
                        // Fallbacks: a title substring gives 25, a tag or category hit lifts
                        // anything under 15 to 15, and a description hit gives 4 only when nothing
                        // else matched.
                        if (i4 == 0 && lowerCase.contains(str3)) {
                            i4 = 25;
                        }
                        if (i4 < 15 && lowerCase2.contains(str3)) {
                            i4 = 15;
                        }
                        if (i4 == 0 && lowerCase3.contains(str3)) {
                            i4 = 4;
                        }
                        i++;
                        i2 = i4 + i2;
                    }
                    // Games scoring 0 on every token are left out.
                    if (i2 > 0) {
                        arrayList3.add(new Object[]{gameInfo2, Integer.valueOf(i2)});
                    }
                }
                arrayList3.sort(new ScoreComparator(1));
                list = new ArrayList();
                Iterator it = arrayList3.iterator();
                while (it.hasNext()) {
                    list.add((GameInfo) ((Object[]) it.next())[0]);
                }
            }
        }
        GameListAdapter gameListAdapter = this.adapter;
        gameListAdapter.games.clear();
        gameListAdapter.games.addAll(list);
        gameListAdapter.downloaded = map;
        gameListAdapter.observers.notifyChanged();
        String str5 = (String) SessionState.statusMessage.getValue();
        // With an empty catalog, the status message replaces the loading text when it is
        // set.
        if (GameCatalog.getGames().isEmpty()) {
            this.emptyText.setText(str5 == null ? "Loading games\u2026" : str5);
            this.emptyText.setVisibility(View.VISIBLE);
        } else if (list.isEmpty()) {
            this.emptyText.setText("offline".equals(this.category) ? "No downloaded games yet. Open a game and tap Download & play." : "No games found.");
            this.emptyText.setVisibility(View.VISIBLE);
        } else {
            this.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_games, viewGroup, false);
    }
}
