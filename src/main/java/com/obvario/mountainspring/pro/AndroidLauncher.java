/*
 * Starts the wallpaper. Each time the live wallpaper service creates its application, it builds a
 * configuration with the accelerometer on, for the tilt the scene follows, and passes it with a
 * new Main to initialize.
 */
package com.obvario.mountainspring.pro;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.obvario.template.Main;

/**
 * The live wallpaper service that the system starts. It hands Main to libGDX.
 */
public class AndroidLauncher extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = true;
		initialize(new Main(), config);
	}
}
