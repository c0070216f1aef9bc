// Stand-in for AndroidX ActivityResultRegistry: maps keys to request codes, launches with startActivityForResult,
// and hands each result to the key's callback (or keeps it until the callback is started).
package registry;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import fragments.ResultContract;
import launch.RegistryEntry;
import launch.RegistryLaunchCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActivityResultRegistry {
    private static final int INITIAL_REQUEST_CODE = 0x10000;
    public final Activity activity;
    public final HashMap lifecycleEntries = new HashMap();
    public final HashMap keyToRequestCode = new HashMap();
    public final HashMap<Integer, String> requestCodeToKey = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final HashMap<String, RegistryLaunchCallback> activeCallbacks = new HashMap<>();
    public final HashMap<String, ActivityResult> pendingResults = new HashMap<>();

    public ActivityResultRegistry(Activity activity) { this.activity = activity; }

    public void registerKey(String key) {
        if (keyToRequestCode.containsKey(key)) return;
        // Codes count up from 0x10000 in registration order; AndroidX picks a random unused code
        // at or above that value.
        int code = INITIAL_REQUEST_CODE + requestCodeToKey.size();
        keyToRequestCode.put(key, code);
        requestCodeToKey.put(code, key);
    }

    public void onLaunch(int requestCode, ResultContract contract, Object input) {
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = requestCodeToKey.get(requestCode);
        if (key == null) return false;
        launchedKeys.remove(key);
        RegistryLaunchCallback active = activeCallbacks.get(key);
        if (active != null) {
            active.callback.onActivityResult(active.contract.parseResult(resultCode, data));
        } else {
            pendingResults.put(key, new ActivityResult(resultCode, data));
        }
        return true;
    }

    public void unregister(String key) {
        // This stub drops the request code even for a key still awaiting its result; AndroidX
        // keeps the code in that case.
        Object code = keyToRequestCode.remove(key);
        if (code != null) requestCodeToKey.remove(code);
        activeCallbacks.remove(key);
        pendingResults.remove(key);
        RegistryEntry entry = (RegistryEntry) lifecycleEntries.remove(key);
        if (entry != null) for (Object o : entry.observers) entry.lifecycle.removeObserver((androidx.lifecycle.LifecycleObserver) o);
    }
}
