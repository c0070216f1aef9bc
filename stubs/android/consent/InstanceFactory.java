// Stand-in for the UMP SDK's instance factory: provides one given object.
package consent;

import java.util.function.Supplier;

public final class InstanceFactory implements Supplier<Object> {
  private final Object instance;

  public InstanceFactory(Object instance) {
    this.instance = instance;
  }

  @Override
  public Object get() {
    return instance;
  }
}
