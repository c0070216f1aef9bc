// Stand-in for AndroidX BackStackRecord: collects add/replace ops and runs them on commit.
package fragments;

import java.util.ArrayList;

public final class FragmentTransaction {
    public final FragmentManager manager;
    private final ArrayList<Object[]> ops = new ArrayList<>();

    public FragmentTransaction(FragmentManager manager) { this.manager = manager; }

    /** cmd 1 adds, 2 replaces; one fragment per container either way. */
    public void addOp(int containerViewId, BaseFragment fragment, String tag, int cmd) {
        ops.add(new Object[]{containerViewId, fragment});
    }

    public int commitInternal(boolean allowStateLoss, boolean now) {
        for (Object[] op : ops) manager.replace((Integer) op[0], (BaseFragment) op[1]);
        ops.clear();
        return -1;
    }
}
