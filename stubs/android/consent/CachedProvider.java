// Stand-in for the UMP SDK's caching provider: makes its object once, on first use.
package consent;

import java.util.function.Supplier;

public final class CachedProvider implements Supplier<Object>, ConsentProvider {
  private final Supplier<?> source;
  private Object value;

  private CachedProvider(Supplier<?> source) {
    this.source = source;
  }

  public static CachedProvider of(Supplier<?> source) {
    return new CachedProvider(source);
  }

  @Override
  public synchronized Object get() {
    if (value == null) value = source.get();
    return value;
  }

  @Override
  public Object create() {
    return get();
  }
}
