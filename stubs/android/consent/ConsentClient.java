// Stand-in for the UMP SDK's consent client: reaches the consent information and runs info requests on its executor.
package consent;

import android.content.Context;
import java.util.concurrent.Executor;

public final class ConsentClient {
  public final ConsentProvider provider;
  public final Executor executor;

  ConsentClient(ConsentProvider provider, Executor executor) {
    this.provider = provider;
    this.executor = executor;
  }

  public static ConsentClient of(Context context) {
    return ConsentComponent.get(context).client;
  }
}
