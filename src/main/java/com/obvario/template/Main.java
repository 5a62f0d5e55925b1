/*
 * Bridges libGDX and the wallpaper. create raises the settings flag and builds the Renderer, which
 * loads the graphics. After that, every frame, resize and home-screen scroll is forwarded to the
 * Renderer. dispose frees the Renderer's batch and then the shared graphics.
 */
package com.obvario.template;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.obvario.loaders.GraphicLoader;
import com.obvario.workers.Renderer;

/**
 * The wallpaper's libGDX application. Frames, sizes and the home screen's offsets are passed on
 * to the Renderer.
 */
public class Main implements ApplicationListener, AndroidWallpaperListener {

	/**
	 * Raised by the settings screen and by the clock; the next frame reloads the settings and the
	 * sky. It is raised at creation so that the first frame loads the sky.
	 */
	public static boolean bPreferencesChanged;

	private Renderer renderer;

	@Override
	public void create() {
		bPreferencesChanged = true;
		renderer = new Renderer();
	}

	@Override
	public void resize(int width, int height) {
		renderer.resize(width, height);
	}

	@Override
	public void render() {
		renderer.render();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// GraphicLoader holds the graphics statically, so they are released here and not by the
		// Renderer.
		renderer.dispose();
		GraphicLoader.dispose();
	}

	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		// Only the horizontal offset is used; the steps and pixel offsets are ignored.
		renderer.scroll(xOffset);
	}

	@Override
	public void previewStateChange(boolean isPreview) {
	}

	@Override
	public void iconDropped(int x, int y) {
	}
}
