package app.games;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refilters after every edit. The other two callbacks need no work.
 */
public final class SearchWatcher implements TextWatcher {
    public final GameListFragment owner;



    public SearchWatcher(GameListFragment owner) {
        this.owner = owner;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        owner.applyFilters();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
