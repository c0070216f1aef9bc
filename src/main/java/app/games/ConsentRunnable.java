/*
 * Menu action with two modes. Mode 0 shows the ad privacy options form from the consent component
 * bound to the fragment's activity, reports the outcome to a new InitCallback through the consent
 * main handler, and may start a consent-info request when none is running. Any other mode asks for
 * confirmation before ClearDownloadsListener removes all downloaded games.
 */
package app.games;

import consent.ConsentRequestTask;

import android.util.Log;

import androidx.appcompat.app.AlertController;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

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
        base.BaseActivity activity = fragment.requireActivity();
        InitCallback callback = new InitCallback();
        consent.FormSource consentManager = (consent.FormSource) ((consent.CachedProvider) consent.ConsentComponent.get(activity).formSourceProvider).get();
        consent.ThreadChecks.checkMainThread();
        consent.ConsentInformation consentInfo = (consent.ConsentInformation) ((consent.CachedProvider) consent.ConsentComponent.get(activity).consentInfoProvider).get();
        // Without consent info the callback gets index 0 and nothing else happens.
        if (consentInfo == null) {
            consent.ThreadChecks.mainHandler.post(new callbacks.IndexedCallback(callback, 0, null));
        } else if (consentInfo.formSource.pendingForm.get() != null || consentInfo.privacyStatus() == 2) {
            if (consentInfo.privacyStatus() == 2) {
                consent.ThreadChecks.mainHandler.post(new callbacks.IndexedCallback(callback, 2, null));
            } else {
                consent.FormPresenter form = consentManager.loadedForm.get();
                // When no loaded form is available, index 3 is posted instead of showing anything.
                if (form == null) {
                    consent.ThreadChecks.mainHandler.post(new callbacks.IndexedCallback(callback, 3, null));
                } else {
                    form.show(activity, callback);
                    consentManager.executor.execute(new dispatch.IndexedHandler(3, consentManager));
                }
            }
        } else {
            // Index 1 is posted before any retry, so the callback hears back on this branch
            // whether or not a new request starts.
            consent.ThreadChecks.mainHandler.post(new callbacks.IndexedCallback(callback, 1, null));
            if (consentInfo.updateRequested()) {
                // The retrying flag is read under consentInfo.lock; when it is clear it is set and
                // a ConsentRequestTask runs on the client's executor, with handlers of kinds 10
                // and 11 bound to consentInfo.
                boolean retrying;
                synchronized (consentInfo.lock) {
                    retrying = consentInfo.retrying;
                }
                if (!retrying) {
                    synchronized (consentInfo.lock) {
                        consentInfo.retrying = true;
                    }
                    consent.ConsentClient services = consentInfo.client;
                    requests.ConsentParams parameters = consentInfo.params;
                    consentflow.UpdateListener onSuccess = new dispatch.IndexedHandler(10, consentInfo);
                    consentflow.FailureListener onFailure = new dispatch.IndexedHandler(11, consentInfo);
                    ConsentRequestTask request = new ConsentRequestTask(services, activity, parameters, onSuccess, onFailure, 0);
                    ((Executor) services.executor).execute(request);
                    // Returning here skips the warning below, which is logged only when no update
                    // was requested or a retry is already in progress.
                    return;
                }
            }
            boolean updateCalled = consentInfo.updateRequested();
            boolean retrying;
            synchronized (consentInfo.lock) {
                retrying = consentInfo.retrying;
            }
            Log.w("UserMessagingPlatform",
                    "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + updateCalled
                    + ", retryRequestIsInProgress=" + retrying);
        }
        break;
    }
        default: {
        // Only the Remove button acts, through ClearDownloadsListener; Cancel has no listener and
        // just dismisses the dialog.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
        AlertController.AlertParams params = builder.P;
        params.mTitle = "Remove all downloads?";
        params.mMessage = "Games will need internet to download again. Your scores are not affected.";
        params.mPositiveButtonText = "Remove";
        params.mPositiveButtonListener = new ClearDownloadsListener();
        params.mNegativeButtonText = "Cancel";
        params.mNegativeButtonListener = null;
        builder.create().show();
        break;
    }
    } }

}
