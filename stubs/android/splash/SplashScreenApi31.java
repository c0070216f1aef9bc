// Plain stand-in for AndroidX SplashScreen (API 31 impl): the platform splash runs; the activity keeps its theme.
package splash;

import android.app.Activity;

import startup.SplashScreenCompat;

public class SplashScreenApi31 extends SplashScreenCompat {
    public SplashScreenApi31(Activity activity) { super(31, activity); }
}
