// Stand-in for the UMP SDK's consent form: loads its text through the form client, then shows it as a
// plain AlertDialog whose OK records consent as obtained and ends at the completion listener.
package consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import callbacks.IndexedCallback;
import consentflow.CompletionListener;
import dispatch.IndexedHandler;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public final class FormPresenter {
  // application, form on screen, content view, settings, spec, content view with its loader started
  private final Object[] deps;
  private IndexedCallback onLoaded;

  public FormPresenter(Object[] deps) {
    this.deps = deps;
  }

  private Object dep(int i) {
    return ((Supplier<?>) deps[i]).get();
  }

  public FormSpec spec() {
    return (FormSpec) dep(4);
  }

  public void load(IndexedCallback success, IndexedHandler failure) {
    onLoaded = success;
    dep(5);
  }

  /** Called by the form client on the main thread once the text is in the view. */
  public void loaded() {
    ((FormSource) ConsentComponent.get((Context) dep(0)).formSourceProvider.get()).loadedForm.set(this);
    IndexedCallback listener = onLoaded;
    onLoaded = null;
    if (listener != null) listener.accept(this);
  }

  @SuppressWarnings("unchecked")
  public void show(Activity activity, CompletionListener listener) {
    ThreadChecks.checkMainThread();
    ConsentInformation info = (ConsentInformation) ConsentComponent.get(activity).consentInfoProvider.get();
    Dialog dialog = new AlertDialog.Builder(activity).setTitle(spec().title)
        .setMessage(((TextView) dep(2)).getText()).setCancelable(false)
        .setPositiveButton("OK", (d, which) -> {
          info.obtained = true;
          listener.onComplete();
        }).show();
    Dialog previous = ((AtomicReference<Dialog>) dep(1)).getAndSet(dialog);
    if (previous != null) previous.dismiss();
  }
}
