// Stand-in for AndroidX ActivityResultLauncher: a registered key with its registry and contract.
package launch;

import fragments.ResultContract;
import registry.ActivityResultRegistry;

public final class ActivityResultLauncher {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ActivityResultLauncher(ActivityResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }
}
