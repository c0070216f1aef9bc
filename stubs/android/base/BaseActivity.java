// Stand-in for AndroidX ComponentActivity/FragmentActivity: an Activity that is a LifecycleOwner, hosts fragments,
// keeps an activity-result registry and a back-press dispatcher.
package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import fragments.ComponentHolder;
import fragments.FragmentController;
import fragments.FragmentManager;
import fragments.OnBackPressedDispatcher;
import registry.ActivityResultRegistry;

import java.util.concurrent.atomic.AtomicInteger;

public class BaseActivity extends Activity implements LifecycleOwner {
    public static final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry(this);
    public final FragmentController fragmentController = new FragmentController(new ComponentHolder(new FragmentManager(this)));
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher();

    @Override
    public Lifecycle getLifecycle() { return lifecycleRegistry; }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() { return backDispatcher; }

    private Bundle savedFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        savedFragments = savedInstanceState == null ? null : savedInstanceState.getBundle("fragments");
    }

    /** The fragments shown before a recreate are built again once their containers exist. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Saved fragments return only through setContentView(int), so an activity that sets its
        // content another way never restores them, unlike FragmentActivity, which restores
        // fragment state during onCreate.
        if (savedFragments != null) fragmentManager().restoreState(savedFragments);
        savedFragments = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("fragments", fragmentManager().saveState());
    }

    private FragmentManager fragmentManager() { return ((ComponentHolder) fragmentController.host).fragmentManager; }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.onBackPressed()) super.onBackPressed();
    }
}
