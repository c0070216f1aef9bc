package app.games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.veldefen.wobblix.R;

import fragments.BaseFragment;
import app.util.FileSizeFormatter;

import java.util.ArrayList;

/**
 * Fragment for the downloaded games.
 *
 * <p>Header shows how many games are downloaded and the space they use. A button
 * downloads the games that are still missing. Observes {@link GameStore#installedGames},
 * {@link GameCatalog#games} and {@link SessionState#online} and refreshes on every change.</p>
 */
public class DownloadsFragment extends BaseFragment {

    /**
     * refreshUi rebuilds this list, and GameAdapter reads it by position. Change it only together
     * with a notify.
     */
    public final ArrayList<GameInfo> downloadedGames = new ArrayList<>();

    // Title of the game currently being downloaded, null when idle
    public static String downloadingTitle = null;
    public GameAdapter adapter;
    public TextView sizeText;
    public TextView emptyText;
    public MaterialButton downloadButton;

    /** Builds the list of catalog games that are not installed yet. */
    public static ArrayList<GameInfo> getUninstalledGames() {
        ArrayList<GameInfo> result = new ArrayList<>();
        for (GameInfo g : GameCatalog.getGames()) {
            if (!GameStore.getInstalledMap().containsKey(g.slug)) {
                result.add(g);
            }
        }
        return result;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.downloads_layout, container, false);
    }

    @Override
    public final void bindViews(View root) {
        sizeText = root.findViewById(R.id.tag_content);
        emptyText = root.findViewById(R.id.text_empty);
        downloadButton = root.findViewById(R.id.main_btn);

        RecyclerView recycler = root.findViewById(R.id.recycler);
        // Called for its check: it throws IllegalStateException when the fragment has no context.
        requireContext();
        recycler.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL));
        adapter = new GameAdapter(this);
        recycler.setAdapter(adapter);

        downloadButton.setOnClickListener(new DialogClickListener(4, this));

        // Observe installed games, the server catalog and the network state. Any change rebuilds the UI.
        GameStore.installedGames.observe(getViewLifecycleOwner(), new ObserverAdapter(this, 0));
        // Tied to the view lifecycle, so the observers are removed with the view and added again
        // on the next bindViews.
        GameCatalog.games.observe(getViewLifecycleOwner(), new ObserverAdapter(this, 1));
        SessionState.online.observe(getViewLifecycleOwner(), new ObserverAdapter(this, 2));
    }

    /**
     * Rebuilds the list of downloaded games from the catalog and updates the header,
     * the empty state and the download button.
     */
    public final void refreshUi() {
        // Nothing is touched until bindViews has created the adapter and looked up the views.
        if (adapter == null) return;

        // Build the current installed snapshot from the catalog
        downloadedGames.clear();
        // Rows follow catalog order. Installed games missing from the catalog are not shown,
        // though their files still count in the size header.
        for (GameInfo g : GameCatalog.getGames()) {
            if (GameStore.getInstalledMap().containsKey(g.slug)) {
                downloadedGames.add(g);
            }
        }

        // Push changes into the RecyclerView
        adapter.observers.notifyChanged();

        // Update header number
        sizeText.setText(
                downloadedGames.size() + " downloaded · " +
                        FileSizeFormatter.formatSize(GameStore.sizeOf(GameStore.cacheDir)) + " used"
        );

        // Empty state
        emptyText.setVisibility(downloadedGames.isEmpty() ? View.VISIBLE : View.GONE);

        // Download button: shown while games are missing or one is downloading, enabled only when online and idle
        int missingCount = getUninstalledGames().size();
        // Stays visible during a download even when nothing is missing, so the progress text
        // remains on screen.
        boolean hasDownloads = missingCount > 0 || downloadingTitle != null;
        downloadButton.setVisibility(hasDownloads ? View.VISIBLE : View.GONE);
        // Disabled while offline or downloading, so this button cannot start a second batch.
        downloadButton.setEnabled(SessionState.isOnline() && downloadingTitle == null);
        // For example, 3 missing games while online and idle give "Download all 3 games for
        // offline".
        downloadButton.setText(downloadingTitle != null
                ? "Downloading " + downloadingTitle + "…"
                : SessionState.isOnline()
                        ? "Download all " + missingCount + " games for offline"
                        : "Go online to download games");
    }
}
