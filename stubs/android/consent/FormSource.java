// Stand-in for the UMP SDK's form source: the form the last info update offered and the loaded form kept for privacy options.
package consent;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public final class FormSource {
  public final AtomicReference<FormSpec> pendingForm = new AtomicReference<>();
  public final AtomicReference<FormPresenter> loadedForm = new AtomicReference<>();
  public final Executor executor;
  public final Supplier<FormBuilder> builderProvider;

  FormSource(ConsentComponent component) {
    executor = (Executor) component.executorFactory.get();
    builderProvider = () -> new FormBuilder(component);
  }
}
