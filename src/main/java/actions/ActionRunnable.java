package actions;

import app.games.DownloadsFragment;

/** Main-thread actions posted by background work; mode 15 refreshes a DownloadsFragment. */
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object owner;

    public ActionRunnable(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 15:
                DownloadsFragment fragment = (DownloadsFragment) owner;
                // A fragment removed while the batch runs is left alone.
                if (fragment.isAdded()) fragment.refreshUi();
                break;
            default:
                throw new IllegalStateException("Unknown mode " + mode);
        }
    }
}
