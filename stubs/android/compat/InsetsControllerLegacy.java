// Stand-in for AndroidX WindowInsetsControllerCompat.Impl20: system UI visibility flags on the decor view.
package compat;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

import ui.DecorViewHelper;

@SuppressWarnings("deprecation")
public class InsetsControllerLegacy extends WindowInsetsControllerCompat.Impl {
    private final Window window;
    private final View decor;

    public InsetsControllerLegacy(Window window, DecorViewHelper helper) { this.window = window; this.decor = helper.view; }

    @Override
    public void hideSystemBars() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        flags(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, 0);
    }

    @Override
    public void showTransientBarsBySwipe() { flags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, View.SYSTEM_UI_FLAG_IMMERSIVE); }

    private void flags(int set, int clear) { decor.setSystemUiVisibility((decor.getSystemUiVisibility() | set) & ~clear); }
}
