/*
 * Copies the wallpaper's settings between static fields and libGDX's store. load fills every field
 * from the store, using a default where a key is missing; save writes every field back and
 * flushes. Both go through Gdx.app, so they work only once a libGDX application is running. Every
 * reader of the fields shares one copy, refreshed only by load.
 */
package com.obvario.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The settings, kept in the "preferences" store that the wallpaper reads. The keys are the field
 * names, and the defaults are those of Executor.checkSettings.
 */
public class Config {

	public static String imageList;
	public static String imageListScrollSpeed;
	public static int sbStarFall;
	public static int sbCloudsSpeed;
	public static int sbStars;
	public static boolean cbOnOffAutoTime;
	public static boolean cbClouds;
	public static boolean cbBalloons;
	public static boolean cbEagle;
	public static boolean cbBird;
	public static boolean cbTree;
	public static boolean cbBatterflies;
	public static boolean cbRainbow;
	public static boolean cbSetCustomScrolling;

	public static void load() {
		Preferences preferences = Gdx.app.getPreferences("preferences");
		// The sky and scroll speed are kept as strings, since a list setting stores its chosen
		// value that way; the sky defaults to "11" and the speed to "1".
		imageList = preferences.getString("imageList", "11");
		imageListScrollSpeed = preferences.getString("imageListScrollSpeed", "1");
		sbStarFall = preferences.getInteger("sbStarFall", 5);
		sbCloudsSpeed = preferences.getInteger("sbCloudsSpeed", 3);
		sbStars = preferences.getInteger("sbStars", 5);
		cbOnOffAutoTime = preferences.getBoolean("cbOnOffAutoTime", true);
		cbClouds = preferences.getBoolean("cbClouds", true);
		cbBalloons = preferences.getBoolean("cbBalloons", true);
		cbEagle = preferences.getBoolean("cbEagle", true);
		cbBird = preferences.getBoolean("cbBird", true);
		cbTree = preferences.getBoolean("cbTree", true);
		cbBatterflies = preferences.getBoolean("cbBatterflies", true);
		cbRainbow = preferences.getBoolean("cbRainbow", true);
		cbSetCustomScrolling = preferences.getBoolean("cbSetCustomScrolling", true);
	}

	public static void save() {
		// Uses the same store name as load, so what is saved here is what the next load and the
		// wallpaper read.
		Preferences preferences = Gdx.app.getPreferences("preferences");
		preferences.putString("imageList", imageList);
		preferences.putString("imageListScrollSpeed", imageListScrollSpeed);
		preferences.putInteger("sbStarFall", sbStarFall);
		preferences.putInteger("sbCloudsSpeed", sbCloudsSpeed);
		preferences.putInteger("sbStars", sbStars);
		preferences.putBoolean("cbOnOffAutoTime", cbOnOffAutoTime);
		preferences.putBoolean("cbClouds", cbClouds);
		preferences.putBoolean("cbBalloons", cbBalloons);
		preferences.putBoolean("cbEagle", cbEagle);
		preferences.putBoolean("cbBird", cbBird);
		preferences.putBoolean("cbTree", cbTree);
		preferences.putBoolean("cbBatterflies", cbBatterflies);
		preferences.putBoolean("cbRainbow", cbRainbow);
		preferences.putBoolean("cbSetCustomScrolling", cbSetCustomScrolling);
		// Until flush, the puts stay in memory, and another process or the next start would not
		// see them.
		preferences.flush();
	}
}
