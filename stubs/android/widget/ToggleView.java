// Stand-in for a Material view with a linked view (compile shim): both are enabled together.
package widget;

import android.content.Context;
import android.view.View;

public class ToggleView extends View {
    public View linkedView;

    public ToggleView(Context c) { super(c); }
}
