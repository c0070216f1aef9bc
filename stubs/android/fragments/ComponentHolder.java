// Stand-in for AndroidX FragmentActivity.HostCallbacks: gives the activity's FragmentManager.
package fragments;

public final class ComponentHolder {
    public final FragmentManager fragmentManager;

    public ComponentHolder(FragmentManager fragmentManager) { this.fragmentManager = fragmentManager; }
}
