/*
 * Checks the preview activity under Robolectric. It covers the activity's labels and image, and
 * that the set button opens the system's live wallpaper preview for AndroidLauncher, falling back
 * to the wallpaper chooser and then to a toast. It also checks that each link opens its app scheme
 * first, and a web address when only a browser is installed.
 */
package com.obvario.mountainspring.pro;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a freshly set-up activity.
     */
    PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
    Application application = RuntimeEnvironment.getApplication();

    String clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(application).getNextStartedActivity();
        // Returns null when the click started nothing, so a test can tell a failed start from a
        // started one.
        return intent == null ? null : intent.getDataString();
    }

    /** Makes intents that no activity takes fail as on a device; a browser takes http. */
    static void onlyBrowserInstalled(Application application) {
        ShadowApplication shadow = shadowOf(application);
        // With checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device.
        shadow.checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // Registers a browser that takes ACTION_VIEW with the http scheme and the default
        // category, which startActivity adds to an implicit intent.
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void opensWithItsButtonsAndImage() {
        assertEquals("Set wallpaper", ((Button) activity.findViewById(R.id.btnSetLWP)).getText().toString());
        assertEquals("Rate the app", ((Button) activity.findViewById(R.id.btnRareApp)).getText().toString());
        assertEquals("Get the pro version", ((Button) activity.findViewById(R.id.btnGetProVersion)).getText().toString());
        assertEquals("Other wallpapers", ((Button) activity.findViewById(R.id.btnGetOthersLWP)).getText().toString());
        // Compares the resource the image's drawable was made from, not its pixels.
        assertEquals(R.drawable.acs_512_512, shadowOf(((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void applyOpensThePreviewOfTheDeclaredWallpaperService() throws Exception {
        activity.findViewById(R.id.btnSetLWP).performClick();
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra names the component the preview shows, and it must be the wallpaper service.
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(AndroidLauncher.class.getName(), service.getClassName());
        // The system binds a wallpaper only if its service requires BIND_WALLPAPER, so the
        // manifest entry is checked as well.
        assertEquals("android.permission.BIND_WALLPAPER",
                application.getPackageManager().getServiceInfo(service, PackageManager.GET_META_DATA).permission);
    }

    @Test
    public void applyFallsBackToTheChooserThenToAToast() {
        // No activity resolves either the preview or the chooser action, so nothing starts and
        // only the failure toast appears.
        shadowOf(application).checkActivities(true);
        activity.findViewById(R.id.btnSetLWP).performClick();
        assertNull(shadowOf(application).getNextStartedActivity());
        assertEquals("Could not set wallpaper", ShadowToast.getTextOfLatestToast());

        ComponentName chooser = new ComponentName("android", "android.Chooser");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        // With a chooser registered, the preview action still fails, and the click falls back to
        // the chooser with a toast naming the wallpaper to pick.
        activity.findViewById(R.id.btnSetLWP).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(application).getNextStartedActivity().getAction());
        assertEquals("Choose from the list: Mountain Spring", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheStoreAppThenTheWebPage() {
        assertEquals("market://details?id=com.obvario.mountainspring.pro", clickAndGetStarted(R.id.btnRareApp));
        // This screen's pro link names a different package from the settings screen's.
        assertEquals("market://details?id=com.obvario.beautifuldesert.pro", clickAndGetStarted(R.id.btnGetProVersion));
        assertEquals("market://search?q=pub:ExampleStudio", clickAndGetStarted(R.id.btnGetOthersLWP));
        assertEquals("fb://page/000000000000000", clickAndGetStarted(R.id.imageView));

        // From here the app schemes fail, and each link must fall back to its web address.
        onlyBrowserInstalled(application);
        assertEquals("http://play.google.com/store/apps/details?id=com.obvario.mountainspring.pro", clickAndGetStarted(R.id.btnRareApp));
        assertEquals("http://play.google.com/store/apps/details?id=com.obvario.beautifuldesert.pro", clickAndGetStarted(R.id.btnGetProVersion));
        assertEquals("http://play.google.com/store/apps/search?q=pub:ExampleStudio", clickAndGetStarted(R.id.btnGetOthersLWP));
        assertEquals("http://www.facebook.com/ExampleStudio", clickAndGetStarted(R.id.imageView));
    }
}
