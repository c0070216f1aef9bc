package app.games;

import android.content.Context;

/**
 * Holds a Context.
 */
public final class ContextHolder {

  /**
   * Keeps the exact Context passed in; nothing converts it to the application context.
   */
  public final Context context;

  public ContextHolder(final Context context) {
    this.context = context;
  }
}
