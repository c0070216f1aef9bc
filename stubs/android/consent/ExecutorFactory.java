// Stand-in for the UMP SDK's background executor provider: one daemon thread for consent work.
package consent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class ExecutorFactory implements Supplier<Object> {
  private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "consent");
    thread.setDaemon(true);
    return thread;
  });

  @Override
  public Object get() {
    return EXECUTOR;
  }
}
