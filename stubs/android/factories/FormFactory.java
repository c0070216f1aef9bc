// Stand-in for the UMP SDK's form factories: mode 1 makes the form, mode 2 the form client, which reads
// the form's text off the main thread, sets it on the form's view and reports to the form.
package factories;

import android.os.Handler;
import android.widget.TextView;
import consent.FormPresenter;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

public final class FormFactory implements Supplier<Object> {
  private final Object[] deps;
  private final int mode;

  public FormFactory(Object a, Object b, Object c, Object d, Object e, Object f, int mode) {
    deps = new Object[] {a, b, c, d, e, f};
    this.mode = mode;
  }

  private Object dep(int i) {
    return ((Supplier<?>) deps[i]).get();
  }

  @Override
  public Object get() {
    if (mode == 1) return new FormPresenter(deps);
    // Mode 2 deps: application, view, handler, executor, form, settings.
    return (Runnable) () -> ((Executor) dep(3)).execute(() -> {
      FormPresenter form = (FormPresenter) dep(4);
      String text = form.spec().message;
      ((Handler) dep(2)).post(() -> {
        ((TextView) dep(1)).setText(text);
        form.loaded();
      });
    });
  }
}
