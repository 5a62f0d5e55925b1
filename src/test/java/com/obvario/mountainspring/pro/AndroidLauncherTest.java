/*
 * Checks the wallpaper as the platform sees it. The manifest must declare exactly one wallpaper
 * service, AndroidLauncher, with the Preferences screen as its settings. onCreateApplication must
 * pass a Main and an accelerometer-enabled configuration to libGDX.
 */
package com.obvario.mountainspring.pro;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.obvario.template.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    Application application = RuntimeEnvironment.getApplication();

    @Test
    public void theDeclaredWallpaperIsThisServiceAndItsSettingsAreThePreferencesScreen() throws Exception {
        List<ResolveInfo> services = application.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Exactly one service answers the wallpaper action, so index 0 is the one under test.
        assertEquals(1, services.size());
        WallpaperInfo wallpaper = new WallpaperInfo(application, services.get(0));
        assertEquals(AndroidLauncher.class.getName(), wallpaper.getServiceName());
        // Preferences here is this package's settings activity, not libGDX's Preferences, which is
        // not imported.
        assertEquals(Preferences.class.getName(), wallpaper.getSettingsActivity());
    }

    /** Keeps what onCreateApplication hands to libGDX; the GL start needs a device's EGL. */
    static class Launcher extends AndroidLauncher {
        ApplicationListener listener;
        AndroidApplicationConfiguration config;

        @Override
        public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
            this.listener = listener;
            this.config = config;
        }
    }

    @Test
    public void onCreateApplicationHandsMainToLibgdx() {
        // create builds the service; onCreateApplication is then called directly, and the
        // arguments it passed are read back.
        Launcher launcher = Robolectric.buildService(Launcher.class).create().get();
        launcher.onCreateApplication();
        assertTrue(launcher.listener instanceof Main);
        assertTrue(launcher.config.useAccelerometer);
    }
}
