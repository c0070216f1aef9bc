package app.games;

import consentflow.CompletionListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Completion listener that only reads AdManager's load flag.
 */
public final class InitCallback implements CompletionListener {
  /**
   * onComplete only reads AdManager.initStarted and changes no state.
   */
  @Override
  public final void onComplete() {
    AtomicBoolean started = AdManager.initStarted;
  }
}
