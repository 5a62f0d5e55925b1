/*
 * Drives the settings screen under Robolectric against the shared preferences file that libGDX's
 * store "preferences" wraps. It checks that stored values set summaries, icons and enabled states,
 * and that each change is stored and raises Main.bPreferencesChanged. It also checks that each
 * link tries its app scheme first and, with only a browser installed, its web address.
 */
package com.obvario.mountainspring.pro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.SeekBar;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.obvario.template.Main;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, opened as the wallpaper's Settings opens it: with libGDX's application of
 * the wallpaper service live in the process.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    Application application = RuntimeEnvironment.getApplication();
    /**
     * libGDX's Android store of the same name wraps this file, so writes here are what it reads.
     */
    SharedPreferences stored = application.getSharedPreferences("preferences", Context.MODE_PRIVATE);

    @Before
    public void startWallpaper() {
        // Built before each test, so anything the screen reaches through Gdx.app finds an
        // application.
        Gdx.app = new AndroidLiveWallpaper(Robolectric.buildService(AndroidLauncher.class).create().get());
    }

    Preferences open() {
        // setup takes the activity through create, start and resume, so each call builds the
        // screen from the current store.
        return Robolectric.buildActivity(Preferences.class).setup().get();
    }

    @Test
    public void opensWithTheStoredValues() {
        Preferences screen = open();
        ImageListPreference sky = (ImageListPreference) screen.findPreference("imageList");
        // Nothing is stored yet: sky "11" reads "Night 3", and the list is disabled because
        // automatic time defaults to on.
        assertEquals("Night 3", sky.getSummary());
        assertNotNull(sky.getIcon());
        assertFalse(sky.isEnabled());
        ImageListPreference speed = (ImageListPreference) screen.findPreference("imageListScrollSpeed");
        assertEquals("Normal", speed.getSummary());
        assertNotNull(speed.getIcon());
        assertTrue(screen.findPreference("sbCloudsSpeed").isEnabled());

        // commit writes at once, so the reopened screen sees sky "2" with automatic time and
        // clouds off.
        stored.edit().putString("imageList", "2").putBoolean("cbOnOffAutoTime", false).putBoolean("cbClouds", false).commit();
        screen = open();
        sky = (ImageListPreference) screen.findPreference("imageList");
        assertEquals("Morning", sky.getSummary());
        assertTrue(sky.isEnabled());
        assertFalse(screen.findPreference("sbCloudsSpeed").isEnabled());
    }

    @Test
    public void changesAreStoredAndFlagged() {
        Preferences screen = open();

        Main.bPreferencesChanged = false;
        Preference sky = screen.findPreference("imageList");
        // Because the handler is called directly, it must store the value, update the summary,
        // raise the flag and return true by itself.
        assertTrue(screen.onPreferenceChange(sky, "5"));
        assertEquals("5", stored.getString("imageList", null));
        assertEquals("Afternoon", sky.getSummary());
        assertTrue(Main.bPreferencesChanged);

        Main.bPreferencesChanged = false;
        SeekBarPreference stars = (SeekBarPreference) screen.findPreference("sbStars");
        // getView builds the row through onCreateView, so child 1 is the SeekBar.
        SeekBar bar = (SeekBar) ((ViewGroup) stars.getView(null, screen.getListView())).getChildAt(1);
        // With fromUser true, the preference offers 8 to the screen's listener, which accepts it
        // and stores it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 8, true);
        assertEquals(8, stored.getInt("sbStars", 0));
        assertTrue(Main.bPreferencesChanged);

        CheckBoxPreference autoTime = (CheckBoxPreference) screen.findPreference("cbOnOffAutoTime");
        assertTrue(screen.onPreferenceChange(autoTime, false));
        assertFalse(stored.getBoolean("cbOnOffAutoTime", true));
        // Turning automatic time off enables the manual sky list.
        assertTrue(sky.isEnabled());

        assertTrue(screen.onPreferenceChange(screen.findPreference("cbClouds"), false));
        assertFalse(stored.getBoolean("cbClouds", true));
        // Turning clouds off disables their speed bar.
        assertFalse(screen.findPreference("sbCloudsSpeed").isEnabled());

        Preference speed = screen.findPreference("imageListScrollSpeed");
        assertTrue(speed.isEnabled());
        assertTrue(screen.onPreferenceChange(screen.findPreference("cbSetCustomScrolling"), false));
        assertFalse(stored.getBoolean("cbSetCustomScrolling", true));
        // Turning custom scrolling off disables the scroll speed list.
        assertFalse(speed.isEnabled());
    }

    /**
     * Asserts that the click is handled and returns the data of the activity it started.
     */
    String clickAndGetStarted(Preferences screen, String key) {
        assertTrue(screen.onPreferenceClick(screen.findPreference(key)));
        return shadowOf(application).getNextStartedActivity().getDataString();
    }

    @Test
    public void linksOpenTheStoreAppThenTheWebPage() {
        Preferences screen = open();
        assertEquals("market://details?id=com.obvario.mountainspring.pro", clickAndGetStarted(screen, "keyRateApp"));
        assertEquals("market://details?id=com.obvario.mountainflowers.pro", clickAndGetStarted(screen, "keyGetPro"));
        assertEquals("market://details?id=com.obvario.forestwaterfall.pro", clickAndGetStarted(screen, "keyGetApp0"));
        assertEquals("market://search?q=pub:ExampleStudio", clickAndGetStarted(screen, "keyGetNew"));
        assertEquals("fb://page/000000000000000", clickAndGetStarted(screen, "keyFB"));

        // From here only http resolves and other schemes fail to start, so each link falls back to
        // its web address.
        PreviewActivityTest.onlyBrowserInstalled(application);
        assertEquals("http://play.google.com/store/apps/details?id=com.obvario.mountainspring.pro", clickAndGetStarted(screen, "keyRateApp"));
        assertEquals("http://play.google.com/store/apps/details?id=com.obvario.mountainflowers.pro", clickAndGetStarted(screen, "keyGetPro"));
        assertEquals("http://play.google.com/store/apps/details?id=com.obvario.forestwaterfall.pro", clickAndGetStarted(screen, "keyGetApp0"));
        assertEquals("http://play.google.com/store/apps/search?q=pub:ExampleStudio", clickAndGetStarted(screen, "keyGetNew"));
        assertEquals("http://www.facebook.com/ExampleStudio", clickAndGetStarted(screen, "keyFB"));
    }
}
