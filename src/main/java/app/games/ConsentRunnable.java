package app.games;

import K1.a0_2;

import android.util.Log;

import java.util.concurrent.Executor;

public final class ConsentRunnable implements Runnable {
    public final int mode;
    public final AccountFragment fragment;

    public ConsentRunnable(AccountFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() { switch (mode) { case 0: {
        g.h activity = fragment.F();
        InitCallback callback = new InitCallback();
        K1.m_2 consentManager = (K1.m_2) ((K1.P_2) K1.c_2.b(activity).l).a();
        K1.C_2.a();
        K1.W_2 consentInfo = (K1.W_2) ((K1.P_2) K1.c_2.b(activity).n).a();
        // Each outcome posts the callback with its own code (0 to 3) to the main thread rather
        // than calling it directly.
        if (consentInfo == null) {
            K1.C_2.a.post(new K1.l_2(callback, 0));
        } else if (consentInfo.c.c.get() != null || consentInfo.b() == 2) {
            if (consentInfo.b() == 2) {
                K1.C_2.a.post(new K1.l_2(callback, 2));
            } else {
                K1.k_2 form = (K1.k_2) consentManager.d.get();
                if (form == null) {
                    K1.C_2.a.post(new K1.l_2(callback, 3));
                } else {
                    // The form is shown first, then the manager is handed a follow-up job on its
                    // executor.
                    form.a(activity, callback);
                    consentManager.b.execute(new H0.s_2(3, consentManager));
                }
            }
        } else {
            // Code 1 is always posted on this path, whether or not a new request is then queued.
            K1.C_2.a.post(new K1.l_2(callback, 1));
            if (consentInfo.c()) {
                boolean retrying;
                synchronized (consentInfo.e) {
                    retrying = consentInfo.g;
                }
                // The flag is set before the request is queued; while it stays set, later calls
                // only log a warning.
                if (!retrying) {
                    synchronized (consentInfo.e) {
                        consentInfo.g = true;
                    }
                    K1.c_2 services = consentInfo.b;
                    o2.e parameters = consentInfo.h;
                    R0.f_2 onSuccess = new R0.f_2(10, consentInfo);
                    G0.l_2 onFailure = new G0.l_2(11, consentInfo);
                    a0_2 request = new a0_2(services, activity, parameters, onSuccess, onFailure, 0);
                    ((Executor) services.j).execute(request);
                    return;
                }
            }
            boolean updateCalled = consentInfo.c();
            boolean retrying;
            synchronized (consentInfo.e) {
                retrying = consentInfo.g;
            }
            // Logs both conditions so it is clear why no request was sent.
            Log.w("UserMessagingPlatform",
                    "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + updateCalled
                    + ", retryRequestIsInProgress=" + retrying);
        }
        break;
    }
        default: {
        F0.b_2 builder = new F0.b_2(fragment.G());
        g.b_2 params = (g.b_2) builder.j;
        params.d = "Remove all downloads?";
        params.f = "Games will need internet to download again. Your scores are not affected.";
        params.g = "Remove";
        // Removal happens only on "Remove"; "Cancel" just closes the dialog.
        params.h = new ClearDownloadsListener();
        params.i = "Cancel";
        params.j = null;
        builder.a().show();
        break;
    }
    } }

}
