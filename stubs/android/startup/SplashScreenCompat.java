// Plain stand-in for AndroidX SplashScreen (pre-31 impl): the app declares no splash theme, so the activity keeps its own.
package startup;

import android.app.Activity;

public class SplashScreenCompat {
    public SplashScreenCompat(int kind, Activity activity) {}

    /** The real install switches to the theme's postSplashScreenTheme; with none declared it changes nothing. */
    public void install() {}
}
