// Stand-in for AndroidX SoftwareKeyboardControllerCompat: keeps the window's decor view.
package ui;

import android.view.View;

public class DecorViewHelper {
    public final View view;

    public DecorViewHelper(View view) { this.view = view; }
}
