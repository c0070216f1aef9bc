// Stand-in for the UMP SDK's component graph: one per application, holding the providers the consent flow wires.
package consent;

import android.content.Context;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsentComponent {
  private static ConsentComponent instance;

  public final InstanceFactory applicationFactory;
  public final CachedProvider handlerProvider = CachedProvider.of(() -> ThreadChecks.mainHandler);
  public final ExecutorFactory executorFactory = new ExecutorFactory();
  // The consent setting: SharedPreferences "consent".
  public final CachedProvider configProvider;
  // The form dialog on screen, shared so that a new form replaces one still showing.
  public final CachedProvider webViewProvider = CachedProvider.of(AtomicReference::new);
  public final CachedProvider formSourceProvider = CachedProvider.of(() -> new FormSource(this));
  public final CachedProvider consentInfoProvider = CachedProvider.of(() -> new ConsentInformation(this));
  public final ConsentClient client = new ConsentClient(consentInfoProvider, (Executor) executorFactory.get());

  private ConsentComponent(Context application) {
    applicationFactory = new InstanceFactory(application);
    configProvider = CachedProvider.of(() -> application.getSharedPreferences("consent", Context.MODE_PRIVATE));
  }

  public static synchronized ConsentComponent get(Context context) {
    Context application = context.getApplicationContext();
    if (instance == null || instance.applicationFactory.get() != application) {
      instance = new ConsentComponent(application);
    }
    return instance;
  }
}
