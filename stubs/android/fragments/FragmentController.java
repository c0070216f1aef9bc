// Stand-in for AndroidX FragmentController: holds the activity's fragment host.
package fragments;

public final class FragmentController {
    public final Object host;

    public FragmentController(ComponentHolder host) { this.host = host; }
}
