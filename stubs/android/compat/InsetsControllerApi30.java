// Stand-in for AndroidX WindowInsetsControllerCompat.Impl30: drives the platform WindowInsetsController.
package compat;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.core.view.WindowInsetsControllerCompat;

import ui.DecorViewHelper;

public class InsetsControllerApi30 extends WindowInsetsControllerCompat.Impl {
    private final WindowInsetsController controller;
    public Window window;

    public InsetsControllerApi30(WindowInsetsController controller, DecorViewHelper helper) { this.controller = controller; }

    /**
     * Status and navigation bars are always hidden together, unlike AndroidX, whose hide takes the
     * bar types as an argument.
     */
    @Override
    public void hideSystemBars() { controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()); }

    @Override
    public void showTransientBarsBySwipe() { controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE); }
}
