// Stand-in for the Google Mobile Ads full-screen content callback wrapper: passes dismissal to the app's callback.
package c1;

import app.games.ContextHolder;

public final class t_2 {
  private final ContextHolder callback;

  public t_2(ContextHolder callback) {
    this.callback = callback;
  }

  public void onAdDismissedFullScreenContent() {
    callback.onAdDismissedFullScreenContent();
  }
}
