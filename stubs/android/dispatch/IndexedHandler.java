// Stand-in for the UMP SDK's indexed handlers: 3 reloads the kept form (on the form source's executor),
// 9 ends a failed form load at the listener, 10 makes a form's view (get) or, like 11, ends a retried info update.
package dispatch;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import consent.ConsentError;
import consent.ConsentInformation;
import consent.FormPresenter;
import consent.FormSource;
import consentflow.CompletionListener;
import consentflow.FailureListener;
import consentflow.UpdateListener;
import java.util.function.Supplier;

public final class IndexedHandler implements Runnable, Supplier<Object>, UpdateListener, FailureListener {
  private final Object target;

  public IndexedHandler(int mode, Object target) {
    this.target = target;
  }

  /** Mode 9. */
  public void handle(ConsentError error) {
    Log.w("UserMessagingPlatform", error.message);
    ((CompletionListener) target).onComplete();
  }

  /** Mode 10: target provides the application. */
  @Override
  public Object get() {
    return new TextView((Context) ((Supplier<?>) target).get());
  }

  /** Mode 3. */
  @Override
  public void run() {
    FormPresenter form = ((FormSource) target).loadedForm.get();
    if (form != null) form.load(null, null);
  }

  /** Modes 10 and 11. */
  @Override
  public void onUpdated() {
    onFailure();
  }

  /** Modes 10 and 11. */
  @Override
  public void onFailure() {
    ConsentInformation info = (ConsentInformation) target;
    synchronized (info.lock) {
      info.retrying = false;
    }
  }
}
