/*
 * Handles the result of a consent-information update for the main activity. On failure it preloads
 * ads if the stored consent info allows requests. On success it calls a ConsentCallback at once
 * when the component's consent info already allows ads. Otherwise it builds a consent form
 * presenter from the component's providers and loads it, and both its success and failure
 * listeners wrap that same ConsentCallback. The form path checks twice that it runs on the main
 * thread.
 */
package app.games;

import callbacks.IndexedCallback;
import com.veldefen.wobblix.MainActivity;
import consent.CachedProvider;
import consent.ConsentComponent;
import consent.ConsentError;
import consent.ConsentInfo;
import consent.ExecutorFactory;
import consent.FormBuilder;
import consent.FormPresenter;
import consent.FormSource;
import consent.FormSpec;
import consent.InstanceFactory;
import consent.ThreadChecks;
import consentflow.FailureListener;
import consentflow.UpdateListener;
import dispatch.IndexedHandler;
import factories.FormFactory;
import providers.DelegateFactory;

/**
 * Handles the result of the consent information update.
 *
 * <p>On success, loads and shows the consent form when ads may not be requested yet;
 * on failure, moves on to preloading ads if they may be requested.
 */
public final class ConsentFlow implements UpdateListener, FailureListener {

  /**
   * The consent info that the failure path checks and that is handed to the ConsentCallback.
   */
  public final ConsentInfo consentInfo;
  public final MainActivity activity;

  public ConsentFlow(ConsentInfo consentInfo, MainActivity activity) {
    this.consentInfo = consentInfo;
    this.activity = activity;
  }

  /**
   * Sets the same two fields as the other constructor; only the parameter order differs.
   */
  public ConsentFlow(MainActivity activity, ConsentInfo consentInfo) {
    this.activity = activity;
    this.consentInfo = consentInfo;
  }

  /**
   * Does nothing when ads may not be requested; preloadAd itself ignores every call after the
   * first.
   */
  @Override
  public void onFailure() {
    // Attempt to preload ad.
    if (consentInfo.canRequestAds()) {
      AdManager.preloadAd(activity);
    }
  }

  @Override
  public void onUpdated() {
    // One callback serves both the direct path and the form's success and failure listeners, so
    // consent status is published and ads preloaded the same way in each.
    ConsentCallback callback = new ConsentCallback(consentInfo, activity);
    // Reads consent from the component's cached consent-info provider rather than the consentInfo
    // field; if ads are already allowed, the form is skipped.
    if (((ConsentInfo) ((CachedProvider) ConsentComponent.get(activity).consentInfoProvider).get()).canRequestAds()) {
      callback.onComplete();
      return;
    }
    // The form source holds the pending form spec and the builder used to assemble a presenter.
    FormSource formSource = (FormSource) ((CachedProvider) ConsentComponent.get(activity).formSourceProvider).get();
    ThreadChecks.checkMainThread();
    // The success listener gets the activity as well as the callback; the failure listener below
    // gets only the callback.
    IndexedCallback successListener = new IndexedCallback(activity, 4, callback);
    IndexedHandler failureListener = new IndexedHandler(9, callback);
    ThreadChecks.checkMainThread();
    // When no form spec is pending, the failure listener receives an error and nothing is loaded.
    FormSpec formSpec = (FormSpec) formSource.pendingForm.get();
    if (formSpec == null) {
      failureListener.handle(new ConsentError("No available form can be built.", 3).build());
      return;
    }
    FormBuilder builder = (FormBuilder) formSource.builderProvider.get();
    ConsentComponent component = builder.component;
    InstanceFactory applicationFactory = (InstanceFactory) component.applicationFactory;
    CachedProvider presenterProvider = CachedProvider.of(new IndexedHandler(10, applicationFactory));
    InstanceFactory specFactory = new InstanceFactory(formSpec);
    DelegateFactory presenterFactory = new DelegateFactory(9, false);
    InstanceFactory application = (InstanceFactory) component.applicationFactory;
    CachedProvider handler = (CachedProvider) component.handlerProvider;
    ExecutorFactory executor = (ExecutorFactory) component.executorFactory;
    CachedProvider config = (CachedProvider) component.configProvider;
    // This factory and the form provider below share presenterProvider, config and the application
    // factory, so both resolve to the same component instances.
    FormFactory clientFactory = new FormFactory(application, presenterProvider, handler, executor, presenterFactory, config, 2);
    IndexedCallback clientCallback = new IndexedCallback(presenterProvider, 5, clientFactory);
    CachedProvider webView = (CachedProvider) component.webViewProvider;
    CachedProvider formProvider = CachedProvider.of(new FormFactory(application, webView, presenterProvider, config, specFactory, clientCallback, 1));
    // The delegate may only be set once.
    if (presenterFactory.delegate != null) {
      // Throws if the delegate is already set, so it can be set only once.
      throw new IllegalStateException();
    }
    // The delegate must be set before presenterFactory.get() is called on the next line.
    presenterFactory.delegate = formProvider;
    ((FormPresenter) presenterFactory.get()).load(successListener, failureListener);
  }
}
