// Stand-in for the UMP SDK's delegate factory: closes a cycle in the form wiring; get() goes to the delegate set later.
package providers;

import java.util.function.Supplier;

public final class DelegateFactory implements Supplier<Object> {
  public Supplier<?> delegate;

  public DelegateFactory(int mode, boolean unused) {
  }

  @Override
  public Object get() {
    if (delegate == null) throw new IllegalStateException("Delegate not set.");
    return delegate.get();
  }
}
