/*
 * Runs the whole wallpaper in a headless libGDX loop and checks it from inside that loop.
 * afterFrames posts a step to the render thread, lets a given number of frames pass and runs a
 * check there, while the test thread waits for the result. Each test starts with automatic time
 * and custom scrolling off and sky "3". Settings are then changed as the settings screen changes
 * them, by writing the store and raising Main.bPreferencesChanged. The checks read Executor's and
 * Renderer's static state and the sprite count from StandInGL.
 */
package com.obvario.workers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.obvario.desktop.StandInGL;
import com.obvario.desktop.TiltInput;
import com.obvario.loaders.GraphicLoader;
import com.obvario.template.Main;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * Runs Main on libGDX's headless backend, as the wallpaper runs on a phone, and checks its frames.
 */
public class WallpaperTest {

    /** Exposes the loop thread, so that a test can wait for the end of the application. */
    static class App extends HeadlessApplication {
        App(Main main, HeadlessApplicationConfiguration config) {
            super(main, config);
        }

        void stop() throws InterruptedException {
            exit();
            // exit only asks the loop to end; joining its thread, for up to 10 seconds, lets
            // dispose finish before the test goes on.
            mainLoopThread.join(10000);
        }
    }

    Main main = new Main();
    App app;

    @Before
    public void start() throws Exception {
        // Set before the application starts, so all drawing goes through StandInGL, whose sprites
        // field the tests read.
        Gdx.gl = Gdx.gl20 = StandInGL.create();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs/test/";
        app = new App(main, config);
        // Runs before the first frame: the first frame loads with these settings.
        afterFrames(0, () -> {
            Renderer.preferences.clear();
            Renderer.preferences.putBoolean("cbOnOffAutoTime", false);
            Renderer.preferences.putBoolean("cbSetCustomScrolling", false);
            Renderer.preferences.putString("imageList", "3");
            Renderer.preferences.flush();
            return null;
        });
    }

    @After
    public void stop() throws InterruptedException {
        app.stop();
    }

    <T> T afterFrames(int frames, Callable<T> check) throws Exception {
        return afterFrames(() -> {}, frames, check);
    }

    /** Runs action on the render thread between two frames, and check after exactly that many frames. */
    <T> T afterFrames(Runnable action, int frames, Callable<T> check) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        int[] left = {frames};
        Runnable[] step = new Runnable[1];
        step[0] = () -> {
            // left equals frames only on the first run, so action runs once, before any of the
            // frames.
            if (left[0] == frames) action.run();
            // Each repost runs in the loop's next pass, after a frame. With frames 1, the first
            // run posts again, one frame renders, and the second run finds 0 left and runs the
            // check.
            if (left[0]-- > 0) {
                app.postRunnable(step[0]);
                return;
            }
            try {
                result.complete(check.call());
            } catch (Throwable e) {
                // A failing check reaches the test thread as the ExecutionException thrown by get.
                result.completeExceptionally(e);
            }
        };
        app.postRunnable(step[0]);
        // Waits at most 20 seconds, so a stalled loop fails the test instead of hanging it.
        return result.get(20, TimeUnit.SECONDS);
    }

    void change(String key, Object value) throws Exception {
        afterFrames(0, () -> {
            if (value instanceof Boolean) Renderer.preferences.putBoolean(key, (Boolean) value);
            else Renderer.preferences.putString(key, (String) value);
            Renderer.preferences.flush();
            // The raised flag makes the next frame reload the settings and the sky.
            Main.bPreferencesChanged = true;
            return null;
        });
    }

    boolean isSky(String sky) {
        // Compares the texture objects themselves; the asset manager's get fails when that sky is
        // not loaded.
        return Executor.tBackground == GraphicLoader.assetManager.get("gfx/background_" + sky + ".jpg");
    }

    @Test
    public void sceneDrawsTheStoredSkyAndAppliesAChangeOnTheNextFrame() throws Exception {
        assertTrue(afterFrames(1, () -> isSky("3") && !Executor.bNight));
        float cloudX = afterFrames(0, () -> Executor.fCloudX[0]);
        assertTrue(afterFrames(1, () -> Executor.fCloudX[0]) > cloudX);
        int spritesWithClouds = afterFrames(0, () -> StandInGL.sprites);
        assertTrue(spritesWithClouds > 50);

        afterFrames(0, () -> {
            Renderer.preferences.putBoolean("cbClouds", false);
            Renderer.preferences.putString("imageList", "4");
            Renderer.preferences.flush();
            Main.bPreferencesChanged = true;
            return null;
        });
        // One frame loads the new sky and lowers the flag, and the old sky's texture is unloaded
        // by then.
        assertTrue(afterFrames(1, () -> isSky("4") && !Main.bPreferencesChanged));
        assertFalse(GraphicLoader.assetManager.isLoaded("gfx/background_3.jpg"));
        cloudX = afterFrames(0, () -> Executor.fCloudX[0]);
        assertEquals(cloudX, afterFrames(1, () -> Executor.fCloudX[0]), 0f);
        // Switching clouds off drops exactly iCloudsCount * 2 sprites, 12 here; swapping the sky
        // changes no count.
        assertEquals(spritesWithClouds - 12, (int) afterFrames(0, () -> StandInGL.sprites));

        change("imageList", "10");
        assertTrue(afterFrames(1, () -> Executor.bNight));
        // Sky "10" is a night sky, which adds iStars plus iStarFall, 60 sprites.
        assertEquals(spritesWithClouds - 12 + 60, (int) afterFrames(0, () -> StandInGL.sprites));
    }

    @Test
    public void automaticTimeFollowsTheClock() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            change("cbOnOffAutoTime", true);
            // 13:00 falls in 12:08..14:02, sky 4; 23:00 in the night slot that wraps past midnight.
            assertEquals("4", skyAt(13));
            assertEquals("9", skyAt(23));
            // The day's sky, loaded again by each frame of its hours, is released once the night's replaces it.
            assertFalse(afterFrames(0, () -> GraphicLoader.assetManager.isLoaded("gfx/background_4.jpg")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    String skyAt(int hour) throws Exception {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Gives the minutes to shift the zone so that local time now reads hour, brought into
        // -720..719; adding 1440 undoes Java's negative remainder. At 02:00 UTC, hour 23 gives
        // 1380 - 120 = 1260, then (1260 + 2160) % 1440 - 720 = -180, so the zone is GMT-03:00 and
        // the local time is 23:00.
        int minutes = ((hour * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        // Waits two frames, then returns the stored sky if it is the one drawn, or a message
        // naming it otherwise.
        return afterFrames(2, () -> {
            String sky = Renderer.preferences.getString("imageList");
            return isSky(sky) ? sky : "not drawn: " + sky;
        });
    }

    @Test
    public void offsetMovesTheCamera() throws Exception {
        // Without custom scrolling, the camera reaches 256 + 1 * 512 in one frame.
        assertEquals(768, afterFrames(() -> main.offsetChange(1f, 0, 0.25f, 0, 0, 0), 1, () -> Renderer.camera.position.x), 0f);

        change("cbSetCustomScrolling", true);
        String[] speeds = {"0", "1", "2"};
        int[] steps = {16, 32, 64};
        for (int i = 0; i < 3; i++) {
            change("imageListScrollSpeed", speeds[i]);
            // Speeds "0", "1" and "2" move 16, 32 and 64 units a frame. From 256 toward 640, the
            // first frame reaches 256 + step, and 40 frames are enough even at 16, which needs 24.
            assertEquals(256, afterFrames(() -> main.offsetChange(0f, 0, 0.25f, 0, 0, 0), 40, () -> Renderer.camera.position.x), 0f);
            assertEquals(256 + steps[i], afterFrames(() -> main.offsetChange(0.75f, 0, 0.25f, 0, 0, 0), 1, () -> Renderer.camera.position.x), 0f);
            assertEquals(640, afterFrames(40, () -> Renderer.camera.position.x), 0f);
        }

        // Landscape takes the scrolled camera back to its clamp of 256.
        TiltInput input = new TiltInput();
        input.rotation = 90;
        afterFrames(0, () -> Gdx.input = input);
        assertEquals(256, afterFrames(40, () -> Renderer.camera.position.x), 0f);
    }

    @Test
    public void tiltShiftsTheLayersAndRotationGoesLandscape() throws Exception {
        TiltInput input = new TiltInput();
        input.accelerometerX = 30;
        afterFrames(0, () -> Gdx.input = input);
        afterFrames(60, () -> null);
        assertEquals(10, Executor.fGravity[0], 0f);
        // The tree stands at x 440 with a shift of 1, stretched by 2 in portrait.
        assertEquals((440 + 10) * 2, Executor.sTree_0.getX(), 0.01f);
        // Gravity 10 turns the camera 5 degrees, so the view direction's x is -sin 5°.
        assertEquals(-Math.sin(Math.toRadians(5)), Renderer.camera.direction.x, 0.001);

        input.rotation = 90;
        // Rotation 90 is landscape: the stretch drops from 2 to 1 and the camera centres on its
        // viewport.
        assertEquals(1, (int) afterFrames(1, () -> Executor.iOrientationFactor));
        assertEquals(Renderer.camera.viewportWidth / 2, Renderer.camera.position.x, 0f);
        assertEquals(Renderer.camera.viewportHeight / 2, Renderer.camera.position.y, 0f);
    }

    @Test
    public void disposeReleasesTheGraphics() throws Exception {
        afterFrames(1, () -> null);
        app.stop();
        // Main.dispose, run as the loop stops, leaves no asset loaded.
        assertEquals(0, GraphicLoader.assetManager.getLoadedAssets());
    }
}
