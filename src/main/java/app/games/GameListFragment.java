/*
 * Shows the game catalog as a grid that can be filtered and searched. bindViews wires the views,
 * creates the adapter and registers GameListObserver instances on the catalog, category,
 * installed-games, refreshing and status LiveData. Most of those changes, and each edit of the
 * search text, end in applyFilters. applyFilters narrows the catalog by the category field, then,
 * if the query yields usable tokens, scores and sorts the matches. It then replaces the adapter's
 * list and sets the empty-state text.
 */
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

public class GameListFragment extends BaseFragment {
    public GameListAdapter adapter;
    /**
     * Holds "all", "mp", "offline" or a category id; the default "all" keeps every game.
     */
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
        // Columns are the screen width in dp divided by 170, with at least 2: for example, 411 dp
        // gives 2 and 720 dp gives 4.
        int widthDp = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        requireContext();
        recyclerView.setLayoutManager(new GridLayoutManager(Math.max(2, widthDp / 170)));
        this.adapter = new GameListAdapter(new GameListObserver(this, 0));
        recyclerView.setAdapter(adapter);
        this.searchInput.addTextChangedListener(new SearchWatcher(this));
        this.refreshLayout.setColorSchemeResources(R.color.refresh_primary, R.color.refresh_accent);
        this.refreshLayout.setOnRefreshListener(new GameListObserver(this, 1));
        // These observers are tied to the view lifecycle, so LiveData stops calling them once the
        // fragment's view is destroyed.
        GameCatalog.games.observe(getViewLifecycleOwner(), new GameListObserver(this, 2));
        GameCatalog.categories.observe(getViewLifecycleOwner(), new GameListObserver(this, 3));
        GameStore.installedGames.observe(getViewLifecycleOwner(), new GameListObserver(this, 4));
        SessionState.refreshing.observe(getViewLifecycleOwner(), new GameListObserver(this, 5));
        SessionState.statusMessage.observe(getViewLifecycleOwner(), new GameListObserver(this, 6));
    }

    public final void applyFilters() {
        // Does nothing until bindViews has created the adapter.
        if (this.adapter == null) {
            return;
        }
        Map installed = (Map) GameStore.installedGames.getValue();
        if (installed == null) {
            // With no installed map yet, an empty one is used, so the "offline" filter shows
            // nothing and no card gets the downloaded marker.
            installed = new HashMap();
        }
        ArrayList filtered = new ArrayList();
        for (Object item : GameCatalog.getGames()) {
            GameInfo game = (GameInfo) item;
            boolean matches = true;
            switch (this.category) {
                case "offline":
                    matches = installed.containsKey(game.slug);
                    break;
                case "mp":
                    matches = game.multiplayer;
                    break;
                case "all":
                    break;
                default:
                    // Any key other than the three fixed ones is compared with game.category as a
                    // category id.
                    matches = this.category.equals(game.category);
                    break;
            }
            if (matches) {
                filtered.add(game);
            }
        }
        String query = this.searchInput.getText() == null ? "" : this.searchInput.getText().toString().trim();
        ArrayList shown = filtered;
        if (!query.isEmpty()) {
            ArrayList tokens = new ArrayList();
            // The query is lowercased and split on every run of characters outside a-z and 0-9,
            // and one-letter words and stop words are dropped. For example, "Car-Race 2" gives
            // "car" and "race", while "2" is dropped for its length.
            for (String word : query.toLowerCase(Locale.US).split("[^a-z0-9]+")) {
                if (word.length() > 1 && !GameCatalog.stopWords.contains(word)) {
                    tokens.add(word);
                }
            }
            // If every word was dropped, the list stays category-filtered and in catalog order.
            if (!tokens.isEmpty()) {
                ArrayList scored = new ArrayList();
                for (Object item : filtered) {
                    GameInfo candidate = (GameInfo) item;
                    String titleText = candidate.title.toLowerCase(Locale.US);
                    String tagText = (String.join(" ", candidate.tags) + " " + candidate.categoryName + " " + candidate.category).toLowerCase(Locale.US);
                    String descriptionText = candidate.description.toLowerCase(Locale.US);
                    int tokenCount = tokens.size();
                    // For each token the best match across title words is kept: 40 for an exact
                    // word, 28 for a prefix and 12 for a typo. It falls back to 25 for a substring
                    // anywhere in the title, is raised to 15 on a tag or category hit, and is 4
                    // for a description-only hit. The per-token scores are summed into total.
                    int t = 0;
                    int total = 0;
                    while (t < tokenCount) {
                        String token = (String) tokens.get(t);
                        // The title is split only on single spaces, so a word with punctuation
                        // must match as it stands, or it is found through the substring fallback.
                        String[] titleWords = titleText.split(" ");
                        int wordCount = titleWords.length;
                        int w = 0;
                        int best = 0;
                        while (w < wordCount) {
                            String titleWord = titleWords[w];
                            if (titleWord.equals(token)) {
                                best = Math.max(best, 40);
                            } else if (titleWord.startsWith(token)) {
                                best = Math.max(best, 28);
                            } else if (titleWord.length() > 3 && Math.abs(titleWord.length() - token.length()) <= 1) {
                                // Edit distance of at most one counts as a typo match.
                                int rows = titleWord.length() + 1;
                                // distance[r][c] is the number of edits between the first r
                                // characters of titleWord and the first c of token; only title
                                // words longer than 3 characters whose length is within 1 of the
                                // token get here.
                                int columns = token.length() + 1;
                                int[][] distance = new int[rows][];
                                int row = 0;
                                while (row < rows) {
                                    distance[row] = new int[columns];
                                    distance[row][0] = row;
                                    row++;
                                }
                                for (int c = 0; c < columns; c++) {
                                    distance[0][c] = c;
                                }
                                for (int r = 1; r < rows; r++) {
                                    int c = 1;
                                    while (c < columns) {
                                        distance[r][c] = Math.min(Math.min(distance[r - 1][c] + 1, distance[r][c - 1] + 1), distance[r - 1][c - 1] + (titleWord.charAt(r - 1) == token.charAt(c - 1) ? 0 : 1));
                                        c++;
                                    }
                                }
                                // For example, "puzle" against "puzzle" needs one insertion, so
                                // the distance is 1 and the word scores 12.
                                if (distance[titleWord.length()][token.length()] <= 1) {
                                    best = Math.max(best, 12);
                                }
                            }
                            w++;
                        }
                        // For example, "ball" inside "basketball" is neither a prefix match nor a
                        // typo match, so it scores 25 here.
                        if (best == 0 && titleText.contains(token)) {
                            best = 25;
                        }
                        // A tag hit lifts a score of 0 or 12 to 15 and never lowers a higher
                        // score.
                        if (best < 15 && tagText.contains(token)) {
                            best = 15;
                        }
                        if (best == 0 && descriptionText.contains(token)) {
                            best = 4;
                        }
                        t++;
                        total = best + total;
                    }
                    // A game that scores 0 on every token is dropped from the search results.
                    if (total > 0) {
                        scored.add(new Object[]{candidate, total});
                    }
                }
                // Each pair holds the game at index 0 and its total at index 1, and the pairs are
                // ordered by ScoreComparator(1).
                scored.sort(new ScoreComparator(1));
                shown = new ArrayList();
                Iterator it = scored.iterator();
                while (it.hasNext()) {
                    shown.add((GameInfo) ((Object[]) it.next())[0]);
                }
            }
        }
        // The adapter's list is replaced in place, and the cards are then rebound together with
        // the new installed map.
        adapter.games.clear();
        adapter.games.addAll(shown);
        adapter.downloaded = installed;
        adapter.observers.notifyChanged();
        String status = (String) SessionState.statusMessage.getValue();
        // With an empty catalog, the status message replaces the loading text when it is
        // set.
        if (GameCatalog.getGames().isEmpty()) {
            this.emptyText.setText(status == null ? "Loading games\u2026" : status);
            this.emptyText.setVisibility(View.VISIBLE);
        } else if (shown.isEmpty()) {
            // An empty "Downloaded" tab gets its own hint, and any other empty result says no
            // games were found.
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
