/*
 * Settings screen for the wallpaper: it binds each preference in R.xml.preferences to a static
 * field of Config. onPostCreate loads Config, fetches every preference by key and registers this
 * activity as its change or click listener. onPreferenceChange copies the new value into Config,
 * saves it and raises Main.bPreferencesChanged, and it enables or disables the controls that
 * depend on another setting. onPreferenceClick opens store, publisher and social pages, trying an
 * app URI first and a web URL when that fails.
 */
package com.obvario.mountainspring.pro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.obvario.preferences.Config;
import com.obvario.template.Main;

public class Preferences extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private String sValue;
	private boolean bIsUrl = false;

	private CheckBoxPreference cbOnOffAutoTime;
	private CheckBoxPreference cbClouds;

	private CheckBoxPreference cbEagle;
	private CheckBoxPreference cbBird;
	private CheckBoxPreference cbTree;
	private CheckBoxPreference cbBatterflies;
	
	private CheckBoxPreference cbRainbow;

	private CheckBoxPreference cbSetCustomScrolling;
	private ImageListPreference imageList;
	private ImageListPreference imageListScrollSpeed;
	private SeekBarPreference sbCloudsSpeed;
	private SeekBarPreference sbStars;
	private SeekBarPreference sbStarFall;
	private Preference RateApp;
	private Preference GetPro;
	private Preference GetApp0;
	private Preference GetApp1;
	private Preference GetApp2;
	private Preference NewApp;
	private Preference FB;

	private CheckBoxPreference cbBalloons;

	private Uri uri;
	private Intent intent;

	private static final String AD_UNIT_ID_BANNER = "";
	private static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000000";

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The file name and mode are set before addPreferencesFromResource, so the inflated
		// controls read and write the private "preferences" file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("preferences");
		getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
		addPreferencesFromResource(R.xml.preferences);

		// Must run before the controls are set up, because the initial index, enabled state and
		// icons below are taken from Config fields.
		Config.load();

		imageList = (ImageListPreference) findPreference("imageList");
		// Config.imageList holds the index as a String; Integer.valueOf throws
		// NumberFormatException if it is not a number. The summary then shows the chosen entry's
		// label.
		imageList.setValueIndex(Integer.valueOf(Config.imageList));
		imageList.setSummary(imageList.getEntry());
		selectIcon(imageList, "ic_sky_");

		imageList.setOnPreferenceChangeListener(this);
		// Automatic time and the manual sky list exclude each other, so the list starts locked
		// while automatic time is on, matching the toggle in onPreferenceChange.
		imageList.setEnabled(!Config.cbOnOffAutoTime);

		imageListScrollSpeed = (ImageListPreference) findPreference("imageListScrollSpeed");
		imageListScrollSpeed
				.setValueIndex(Integer.valueOf(Config.imageListScrollSpeed));
		imageListScrollSpeed.setSummary(imageListScrollSpeed.getEntry());
		selectIcon(imageListScrollSpeed, "scrollingspeed");

		imageListScrollSpeed.setOnPreferenceChangeListener(this);

		RateApp = findPreference("keyRateApp");
		RateApp.setOnPreferenceClickListener(this);
		GetPro = findPreference("keyGetPro");
		GetPro.setOnPreferenceClickListener(this);
		GetApp0 = findPreference("keyGetApp0");
		GetApp0.setOnPreferenceClickListener(this);
		NewApp = findPreference("keyGetNew");
		NewApp.setOnPreferenceClickListener(this);

		FB = findPreference("keyFB");
		FB.setOnPreferenceClickListener(this);

		sbCloudsSpeed = (SeekBarPreference) findPreference("sbCloudsSpeed");
		sbCloudsSpeed.setOnPreferenceChangeListener(this);
		// Cloud speed can only be edited while clouds are shown; the cbClouds branch of
		// onPreferenceChange keeps this in step.
		sbCloudsSpeed.setEnabled(Config.cbClouds);

		sbStars = (SeekBarPreference) findPreference("sbStars");
		sbStars.setOnPreferenceChangeListener(this);

		sbStarFall = (SeekBarPreference) findPreference("sbStarFall");
		sbStarFall.setOnPreferenceChangeListener(this);

		cbOnOffAutoTime = (CheckBoxPreference) findPreference("cbOnOffAutoTime");
		cbOnOffAutoTime.setOnPreferenceChangeListener(this);

		cbEagle = (CheckBoxPreference) findPreference("cbEagle");
		cbEagle.setOnPreferenceChangeListener(this);

		cbBird = (CheckBoxPreference) findPreference("cbBird");
		cbBird.setOnPreferenceChangeListener(this);

		cbTree = (CheckBoxPreference) findPreference("cbTree");
		cbTree.setOnPreferenceChangeListener(this);

		cbBatterflies = (CheckBoxPreference) findPreference("cbBatterflies");
		cbBatterflies.setOnPreferenceChangeListener(this);

		cbRainbow = (CheckBoxPreference) findPreference("cbRainbow");
		cbRainbow.setOnPreferenceChangeListener(this);

		cbClouds = (CheckBoxPreference) findPreference("cbClouds");
		cbClouds.setOnPreferenceChangeListener(this);

		cbBalloons = (CheckBoxPreference) findPreference("cbBalloons");
		cbBalloons.setOnPreferenceChangeListener(this);

		cbSetCustomScrolling = (CheckBoxPreference) findPreference("cbSetCustomScrolling");
		cbSetCustomScrolling.setOnPreferenceChangeListener(this);
	}

	private void toastAvailableInPro() {
		Toast.makeText(this, R.string.toastAvailableInPro, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Called before the framework stores the new value: returning true lets the preference keep
	 * it, and false rejects it. Each matched branch stores the value in Config and saves it.
	 */
	@Override
	public boolean onPreferenceChange(Preference pref, Object value) {

		boolean bHandled = false;

		// Runs on every change. During a change to cbSetCustomScrolling itself, isChecked still
		// reports the old state, so that branch repeats the check after setChecked.
		if (cbSetCustomScrolling.isChecked()) {
			imageListScrollSpeed.setEnabled(true);
		} else if (!cbSetCustomScrolling.isChecked()) {
			imageListScrollSpeed.setEnabled(false);
		}

		if (pref == imageList

		) {
			// The list value arrives as a String entry value. It is applied to the list here, so
			// the summary and icon show the new choice at once.
			sValue = value.toString();
			Config.imageList = value.toString();
			imageList.setValueIndex(Integer.valueOf(Config.imageList));
			imageList.setSummary(imageList.getEntry());
			selectIcon(imageList, "ic_sky_");
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		} else if (pref == imageListScrollSpeed) {

			sValue = value.toString();
			Config.imageListScrollSpeed = value.toString();
			imageListScrollSpeed.setValueIndex(Integer
					.valueOf(Config.imageListScrollSpeed));
			imageListScrollSpeed.setSummary(imageListScrollSpeed.getEntry());
			selectIcon(imageListScrollSpeed, "scrollingspeed");
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		}

		else if (pref == sbStarFall) {
			// Seek bar values arrive as Integer; the cast throws ClassCastException for any other
			// type.
			Config.sbStarFall = (Integer) value;
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		} else if (pref == sbCloudsSpeed) {
			Config.sbCloudsSpeed = (Integer) value;
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		} else if (pref == sbStars) {
			Config.sbStars = (Integer) value;
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		} else if (pref == cbOnOffAutoTime) {
			// Checkbox values arrive as Boolean; setChecked applies the value now, so the enabled
			// state below is taken from the new value.
			Config.cbOnOffAutoTime = (Boolean) value;
			cbOnOffAutoTime.setChecked(Config.cbOnOffAutoTime);
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;

			// Turning automatic time on locks the manual sky list; turning it off unlocks it.
			if (Config.cbOnOffAutoTime) {
				imageList.setEnabled(false);
			} else {
				imageList.setEnabled(true);
			}
		} else if (pref == cbClouds) {

			Config.cbClouds = (Boolean) value;
			cbClouds.setChecked(Config.cbClouds);
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;

			// Mirrors the rule from onPostCreate: cloud speed is editable only while clouds are
			// on.
			if (Config.cbClouds) {
				sbCloudsSpeed.setEnabled(true);
			} else {
				sbCloudsSpeed.setEnabled(false);
			}
		} else if (pref == cbBalloons) {

			Config.cbBalloons = (Boolean) value;
			cbBalloons.setChecked(Config.cbBalloons);
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		}

		else if (pref == cbEagle) {

			Config.cbEagle = (Boolean) value;
			cbEagle.setChecked(Config.cbEagle);
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		} else if (pref == cbBird) {

			Config.cbBird = (Boolean) value;
			cbBird.setChecked(Config.cbBird);
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		} else if (pref == cbTree) {

			Config.cbTree = (Boolean) value;
			cbTree.setChecked(Config.cbTree);
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		} else if (pref == cbBatterflies) {

			Config.cbBatterflies = (Boolean) value;
			cbBatterflies.setChecked(Config.cbBatterflies);
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		} else if (pref == cbRainbow) {
			
			Config.cbRainbow = (Boolean) value;
			cbRainbow.setChecked(Config.cbRainbow);
			Config.save();
			bHandled = true;
			Main.bPreferencesChanged = true;
		}
		
		else if (pref == cbSetCustomScrolling) {

			Config.cbSetCustomScrolling = (Boolean) value;
			cbSetCustomScrolling.setChecked(Config.cbSetCustomScrolling);
			Config.save();
			Main.bPreferencesChanged = true;

			// reported as handled only when custom scrolling got switched off
			if (cbSetCustomScrolling.isChecked()) {
				// Because of setChecked above, isChecked now reports the new value, so the
				// scroll-speed list follows it.
				imageListScrollSpeed.setEnabled(true);
			} else if (!cbSetCustomScrolling.isChecked()) {
				imageListScrollSpeed.setEnabled(false);
				bHandled = true;
				Main.bPreferencesChanged = true;
			}
		}

		// Preferences with no matching branch return false, so the framework does not apply their
		// new value.
		return bHandled;
	}

	/**
	 * Each known item opens an ACTION_VIEW intent. Store links try the market: scheme first and,
	 * if no app can handle it, start the matching play.google.com web URL. Returning true marks
	 * the click as consumed.
	 */
	@Override
	public boolean onPreferenceClick(Preference pref) {

		boolean bHandled = false;
		bIsUrl = true;

		if (pref == RateApp)
		{
			uri = Uri.parse("market://details?id=com.obvario.mountainspring.pro");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				// startActivity throws ActivityNotFoundException when no installed app can open
				// market: URIs, which sends control to the web fallback.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.obvario.mountainspring.pro")));
			}
			bHandled = true;
		} else if (pref == GetPro) {
			uri = Uri.parse("market://details?id=com.obvario.mountainflowers.pro");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.obvario.mountainflowers.pro")));
			}
			bHandled = true;
		} else if (pref == GetApp0) {
			uri = Uri.parse("market://details?id=com.obvario.forestwaterfall.pro");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.obvario.forestwaterfall.pro")));
			}
			bHandled = true;
		} else if (pref == NewApp) {
			uri = Uri.parse("market://search?q=pub:ExampleStudio");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/search?q=pub:ExampleStudio")));
			}
			bHandled = true;
		} else if (pref == FB) {
			uri = Uri.parse("http://facebook.com/ExampleStudio");
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
				startActivity(intent);
			} catch (Exception e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.facebook.com/ExampleStudio")));
			}
			bHandled = true;
		}

		return bHandled;
	}

	/**
	 * Resolves a drawable by name at run time from the prefix and the list's current value:
	 * "scrollingspeed" with value "1" looks up R.drawable.scrollingspeed1. getIdentifier returns 0
	 * when no drawable of that name exists.
	 */
	public void selectIcon(ImageListPreference imageListPreference,
			String sIconPrefix) {
		int iconId = this.getResources()
				.getIdentifier(
						sIconPrefix + imageListPreference.getValue(),
						"drawable",
						this.getPackageName());
		imageListPreference.setIcon(iconId);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
