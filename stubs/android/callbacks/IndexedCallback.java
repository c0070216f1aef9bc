// Stand-in for the UMP SDK's indexed callbacks: modes 0-3 (code of a privacy-options outcome) end at the
// listener, 4 shows a loaded form on the activity, 5 provides a form's view with its loader started.
package callbacks;

import android.app.Activity;
import consent.FormPresenter;
import consentflow.CompletionListener;
import java.util.function.Supplier;

public final class IndexedCallback implements Runnable, Supplier<Object> {
  private final Object a;
  private final Object b;

  public IndexedCallback(Object a, int mode, Object b) {
    this.a = a;
    this.b = b;
  }

  /** Mode 4: the form has loaded. */
  public void accept(Object form) {
    ((FormPresenter) form).show((Activity) a, (CompletionListener) b);
  }

  /** Mode 5: the view from a, with the loader made by b started on it. */
  @Override
  public Object get() {
    Object view = ((Supplier<?>) a).get();
    ((Runnable) ((Supplier<?>) b).get()).run();
    return view;
  }

  /** Modes 0-3. */
  @Override
  public void run() {
    ((CompletionListener) a).onComplete();
  }
}
