/*
 * Observer for AccountFragment whose kind selects the reaction; the delivered value is ignored and
 * current state is read afresh. Kinds 0, 1 and 3 rerun refreshState, while kind 2 rebuilds the
 * settings menu.
 */
package app.games;

/** Observes account state and keeps profile, sign-in form and settings content current. */
public final class MenuObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final AccountFragment fragment;

    public MenuObserver(AccountFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }

    @Override
    public final void onChanged(Object value) { switch (kind) { case 0: {
        fragment.refreshState();
        break;
    } case 1: {
        fragment.refreshState();
        break;
    } case 2: {
        // Clearing first keeps repeated consent changes from stacking duplicate rows.
        fragment.menuContainer.removeAllViews();
        // Every row holds this same config reference, so the links follow this instance until the
        // next rebuild.
        ServerConfig config = ServerConfig.instance;
        fragment.addMenuItem("Play on the website", new MenuActionRunnable(fragment, config, 0));
        fragment.addMenuItem("Rate Wobblix Arcade", new MenuActionRunnable(fragment, config, 1));
        fragment.addMenuItem("Share the app", new MenuActionRunnable(fragment, config, 2));
        fragment.addMenuItem("Contact support", new MenuActionRunnable(fragment, config, 3));
        fragment.addMenuItem("Privacy policy", new MenuActionRunnable(fragment, config, 4));
        fragment.addMenuItem("Terms of use", new MenuActionRunnable(fragment, config, 5));
        // The ad privacy row is listed only when consentObtained holds exactly TRUE; null or FALSE
        // omit it, giving seven rows instead of eight.
        if (Boolean.TRUE.equals(AdManager.consentObtained.getValue())) fragment.addMenuItem("Ad privacy choices", new ConsentRunnable(fragment, 0));
        fragment.addMenuItem("Remove all downloaded games", new ConsentRunnable(fragment, 1));
        break;
    } default: {
        fragment.refreshState();
    }
    } }

}
