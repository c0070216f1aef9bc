/*
 * Serves MainActivity in two roles. As a LiveData observer, kind 1 redraws the offline banner,
 * kind 2 also compares the server's update settings and may show an update dialog, and any other
 * kind loads an adaptive banner ad into contentFrame when its value is TRUE. As the bottom
 * navigation listener it swaps the selected tab's fragment into fragment_host.
 */
package app.games;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.view.MenuItem;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationBarView;
import com.veldefen.wobblix.MainActivity;
import com.veldefen.wobblix.R;

import fragments.BaseFragment;
import fragments.ComponentHolder;
import fragments.FragmentTransaction;

/** Observes values for the main activity: refreshes its views, offers app updates and loads the banner ad. */
public final class SettingsObserver implements NavigationBarView.OnItemSelectedListener, androidx.lifecycle.Observer {
    public final int kind;
    public final MainActivity activity;

    /**
     * kind picks the branch in onChanged: 1 only refreshes views, 2 also checks for updates, any other
     * value treats the value as an ad-ready flag.
     */
    public SettingsObserver(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override
    public void onChanged(Object value) { switch (kind) { case 1:
        {
            activity.updateOfflineBanner();
            return;
        }
         case 2:
        {
            activity.updateOfflineBanner();
            ServerConfig config = ServerConfig.instance;
            // Both version codes are compared with the constant 1, and a missing key defaults to
            // 1, which never triggers a dialog.
            boolean required = 1 < config.getNestedObject("update").optInt("android_min_version_code", 1);
            // && binds tighter than ||, so a required update shows even after Later was chosen;
            // e.g. a minimum of 3 gives a required dialog, while a minimum of 1 and latest of 2
            // show one only when not deferred.
            if (required || 1 < config.getNestedObject("update").optInt("android_latest_version_code", 1) && !activity.updateDeferred) {
                Dialog shown = activity.updateDialog;
                // Skipping while the stored dialog is showing stops repeated emissions from
                // stacking dialogs.
                if (shown == null || !shown.isShowing()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    AlertController.AlertParams params = builder.P;
                    params.mTitle = required ? "Update required" : "Update available";
                    params.mMessage = config.getNestedObject("update").optString("message", "A new version is available.");
                    // A required update cannot be cancelled and has no Later button, leaving
                    // Update as the only choice.
                    params.mCancelable = !required;
                    params.mPositiveButtonText = "Update";
                    params.mPositiveButtonListener = new UpdateClickListener(activity, config, required);
                    if (!required) {
                        params.mNegativeButtonText = "Later";
                        params.mNegativeButtonListener = new DialogClickListener(1, activity);
                    }
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    activity.updateDialog = dialog;
                }
            }
            return;
        }
         default:
        {
            Context context = activity;
            // Any value other than Boolean.TRUE, including null, leaves the current banner in
            // place.
            Boolean ready = (Boolean) value;
            if (Boolean.TRUE.equals(ready)) {
                ViewGroup container = activity.contentFrame;
                // Old views are removed first, so each TRUE emission leaves a single banner.
                container.removeAllViews();
                // pickAdUnitId chooses between the server's ads.android.banner value and the fixed
                // fallback id; a null result skips the banner.
                String adUnitId = AdManager.pickAdUnitId(ServerConfig.instance.getNestedObject("ads", "android").optString("banner", ""), "ca-app-pub-3940256099942544/9214589741");
                if (adUnitId != null) {
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    // Screen width in dp, e.g. 1080 px at density 2.625 gives 411.
                    int adaptiveWidth = (int) (metrics.widthPixels / metrics.density);
                    BaseAdView adView = new AdView(context);
                    // Anchored adaptive banner size for the current screen height
                    Resources resources = (context.getApplicationContext() != null
                            ? context.getApplicationContext() : context).getResources();
                    DisplayMetrics screen;
                    int screenHeight;
                    if (resources != null && (screen = resources.getDisplayMetrics()) != null
                            && resources.getConfiguration() != null) {
                        // Height in dp the same way, e.g. 2340 px at 2.625 gives 891.
                        screenHeight = Math.round(screen.heightPixels / screen.density);
                    } else {
                        // -1 marks unreadable display metrics and yields AdSize.INVALID below.
                        screenHeight = -1;
                    }
                    AdSize adSize;
                    if (screenHeight == -1) {
                        adSize = AdSize.INVALID;
                    } else {
                        // The height is capped at 15% of the screen height and at 90 dp, and never
                        // drops below 50 dp.
                        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                        // Width tiers: above 655 scales 728x90, above 632 gives 81, above 526
                        // scales 468x60, above 432 gives 68, otherwise scales 320x50; e.g. width
                        // 411 gives round(411 / 320 * 50) = 64, under the cap min(90, 134) = 90,
                        // so the size is 411 x 64.
                        int height = Math.max(Math.min(adaptiveWidth > 655 ? Math.round(adaptiveWidth / 728.0F * 90.0F)
                                : adaptiveWidth > 632 ? 81
                                : adaptiveWidth > 526 ? Math.round(adaptiveWidth / 468.0F * 60.0F)
                                : adaptiveWidth > 432 ? 68 : Math.round(adaptiveWidth / 320.0F * 50.0F), maxHeight), 50);
                        adSize = new AdSize(adaptiveWidth, height);
                    }
                    adSize.d = true;
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(adUnitId);
                    container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    adrequest.RequestBuilder requestBuilder = new adrequest.RequestBuilder(1);
                    adView.loadAd(new adrequest.RequestData(requestBuilder));
                }
            }
            return;
        }
    } }

    /** Bottom navigation (kind 0): shows the tab's fragment in fragment_host. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any other id falls back to GameListFragment; every selection creates a new fragment
        // instance.
        BaseFragment fragment = id == R.id.nav_downloads ? new DownloadsFragment()
                : id == R.id.nav_profile ? new AccountFragment() : new GameListFragment();
        FragmentTransaction transaction = new FragmentTransaction(((ComponentHolder) activity.fragmentController.host).fragmentManager);
        transaction.addOp(R.id.fragment_host, fragment, null, 2);
        transaction.commitInternal(false, true);
        // Returning true marks the tapped item as selected.
        return true;
    }
}
