// Stand-in for AndroidX Fragment: a view built into a container of its activity, with a view lifecycle that
// follows the activity's while the view is shown.
package fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import base.BaseActivity;

public abstract class BaseFragment {
    public BaseActivity host;
    public View rootView;
    public ViewOwner viewOwner;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) { return null; }

    public void bindViews(View view) {}

    /**
     * isAdded here tests only that a host is set, while AndroidX also requires the fragment's
     * added flag.
     */
    public final boolean isAdded() { return host != null; }

    public final BaseActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public final Context requireContext() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return host;
    }

    public final Resources getResources() { return requireContext().getResources(); }

    public final LifecycleOwner getViewLifecycleOwner() {
        if (viewOwner == null) throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        return viewOwner;
    }

    public static final class ViewOwner implements LifecycleOwner {
        public final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() { return registry; }
    }
}
