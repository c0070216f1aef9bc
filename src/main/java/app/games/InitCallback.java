package app.games;

import consentflow.CompletionListener;

/**
 * Completion listener for the ad privacy form; nothing is left to do when it closes.
 */
public final class InitCallback implements CompletionListener {
  /**
   * onComplete changes no state.
   */
  @Override
  public final void onComplete() {
  }
}
