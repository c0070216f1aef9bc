/*
 * Kind 0 expects a Context payload and checks reachability every 2.5 seconds through
 * ApiClient.isOnline, publishing changes to SessionState.online and starting a sync when the
 * device comes back online. Kinds 1 to 3 each cast the payload to the type they need and act on it
 * once.
 */
package app.games;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.network.ApiClient;

/** Runnable for several small jobs chosen by kind; kind 0 keeps polling network reachability. */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object payload;

    public BackgroundTask(int kind, Object payload) { this.kind = kind; this.payload = payload; }

    public BackgroundTask(x1.i client, MaterialAlertDialogBuilder sink) { this.kind = 4; this.payload = sink; }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Context ctx = (Context) payload;
                boolean reachable = ApiClient.isOnline(ctx);
                boolean wasReachable = SessionState.isOnline();
                // online is written only on a change, so observers are not notified every 2.5
                // seconds with an unchanged value.
                if (reachable != wasReachable) SessionState.online.setValue(reachable);
                // A sync starts only on the offline-to-online edge, e.g. false then true; staying
                // online starts nothing more.
                if (reachable && !wasReachable) SessionState.startSync();
                // Reposting the same instance keeps the poll going indefinitely; the delay is in
                // milliseconds.
                AsyncRunner.mainHandler.postDelayed(this, 2_500L);
                break;
            }
            case 1:
                ((x1.k_2) payload).e();
                break;
            case 2: {
                BaseGmsClient connection = ((x1.k_2) ((l.k_2) payload).h).i;
                connection.disconnect(connection.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            }
            case 3:
                ((x1.t_2) payload).o.b(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                break;
            default:
                throw null;
        }
    }
}
