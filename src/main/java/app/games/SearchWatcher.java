/*
 * Reruns the game list filtering after every edit of the search text; the other two callbacks do
 * nothing, so each change causes one full applyFilters pass.
 */
package app.games;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchWatcher implements TextWatcher {
    public final GameListFragment owner;



    public SearchWatcher(GameListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        owner.applyFilters();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
