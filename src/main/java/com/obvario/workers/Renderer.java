/*
 * Owns the camera and the batch, and drives the Executor, whose static sprites and flags hold the
 * scene. Construction loads graphics and animations once. Each render reads settings, clock,
 * orientation and tilt, places every sprite, moves and turns the camera, and only then draws.
 * scroll merely records a camera target for later frames.
 */
package com.obvario.workers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.obvario.loaders.GraphicLoader;

/**
 * Draws the scene. Each frame runs the Executor's steps, places the sky, mountains, tree, rainbow
 * and mask, then draws back to front every layer that the settings switch on. The view is 512
 * units wide; the scene is 620 units wide, stretched by Executor.iOrientationFactor.
 */
public class Renderer {

    /**
     * Static, so other code, including the tests, reads and writes the same settings store.
     */
    public static Preferences preferences;
    public static OrthographicCamera camera;
    /**
     * Camera position without custom scrolling; x follows the home screen's offset over 256..768.
     */
    public static Vector3 scrollPosition = new Vector3(512, 256, 193);
    public static float elapsedTime;

    private final Executor executor;
    private final SpriteBatch batch;

    public Renderer() {
        preferences = Gdx.app.getPreferences("preferences");
        camera = new OrthographicCamera(512, 512);
        // Executor places the camera at z = 193 in portrait and at z = 1 in landscape, and tilts it
        // by a few degrees, so the clip planes lie well in front of and behind the scene.
        camera.near = -1000;
        camera.far = 1000;
        // Released by GraphicLoader.dispose in Main.dispose, not by this class.
        GraphicLoader.load();
        executor = new Executor();
        executor.createAnimations();
        batch = new SpriteBatch();
    }

    public void resize(int width, int height) {
        // Keeps 512 units across and scales the height by the aspect ratio: a 1080 by 1920 screen
        // gives 512 * 1920 / 1080 ≈ 910.2.
        camera.viewportHeight = 512f * height / width;
    }

    /**
     * xOffset is the home screen's offset, 0 to 1.
     */
    public void scroll(float xOffset) {
        // Offsets 0, 0.5 and 1 give x 256, 512 and 768.
        scrollPosition.x = 256 + xOffset * 512;
        // iXold keeps the camera's last x and iXnew keeps the target that custom scrolling steps
        // toward.
        executor.iXold = executor.iX;
        executor.iXnew = (int) scrollPosition.x;
    }

    public void render() {
        elapsedTime += Gdx.graphics.getDeltaTime();

        // Settings come first, so a change flagged between frames already shows in this frame.
        executor.checkSettings();
        executor.getCurrentTime();
        executor.getActualDeviceOrientation();
        executor.getGravity();

        // The last two numbers set how far a layer shifts with tilt: 7.5 here, 4 and 2 for the
        // next two layers, 1 for the tree and 0 for the mask.
        executor.setSprite(Executor.sBackground, 620, 384, 0, 128, 7.5f, 7.5f);
        executor.setSpriteMirror(Executor.sBackgroundRegions, Executor.tBackground, Executor.fBackground_sX, Executor.fBackground_sY, 620, 384, 0, 128, 7.5f, 7.5f);
        executor.setSprite(Executor.sBackground_0_0, 576, 230, 22, 100, 4, 4);
        executor.setSpriteMirror(Executor.sBackground_0_0_Regions, Executor.tBackground_0_0, Executor.fBackground_0_0_sX, Executor.fBackground_0_0_sY, 576, 230, 22, 100, 4, 4);
        executor.setSprite(Executor.sBackground_1_0, 576, 300, 22, 0, 2, 2);
        executor.setSpriteMirror(Executor.sBackground_1_0_Regions, Executor.tBackground_1_0, Executor.fBackground_1_0_sX, Executor.fBackground_1_0_sY, 576, 300, 22, 0, 2, 2);
        executor.setSprite(Executor.sTree_0, 80, 160, 440, 20, 1, 1);
        executor.setSprite(Executor.sRainbow, 300, 150, 160, 260, 5, 5);
        // Larger than the 512-unit view and not shifted by tilt, the mask covers the scene; its
        // tint is reset from the fMask values each frame.
        executor.setSprite(Executor.sMask, 720, 1400, -50, -450, 0, 0);
        Executor.sMask.setColor(Executor.fMaskR, Executor.fMaskG, Executor.fMaskB, Executor.fMaskA);

        executor.setAnimations();
        executor.setClouds();
        executor.setBallons();
        executor.setBird();
        executor.setBatterfly();

        // After setSprite has clamped the tilt. The camera turns from straight ahead each frame
        // instead of adding up.
        camera.direction.set(0, 0, -1);
        camera.up.set(0, 1, 0);
        if (executor.bSetCustomScrolling) {
            executor.setCustomScrolling();
        }
        // With fGravity[0] at 10, the camera turns 5 degrees, which is half a degree per unit.
        executor.setRotateCamera(0.5f, 0.5f);
        // Runs after every move and turn, so the matrix given to the batch is this frame's.
        camera.update();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        // Draws back to front: the sky with its regions, night stars, rainbow, clouds, balloons,
        // the next two layers, eagle, bird, tree and butterflies, then the mask over everything.
        batch.begin();
        Executor.sBackground.draw(batch);
        draw(Executor.sBackgroundRegions, 8);
        if (Executor.bNight) {
            draw(Executor.sAnimStars, Executor.iStars);
            draw(Executor.sAnimFallStars, Executor.iStarFall);
        }
        if (executor.bRainbow) {
            Executor.sRainbow.draw(batch);
        }
        if (executor.bClouds) {
            draw(Executor.sClouds, Executor.iCloudsCount * 2);
        }
        if (executor.bBalloons) {
            draw(Executor.sBallons, Executor.iBallonsCount);
        }
        Executor.sBackground_0_0.draw(batch);
        draw(Executor.sBackground_0_0_Regions, 8);
        Executor.sBackground_1_0.draw(batch);
        draw(Executor.sBackground_1_0_Regions, 8);
        if (executor.bEagle) {
            Executor.sEagle.draw(batch);
        }
        if (executor.bBird) {
            Executor.sBird.draw(batch);
        }
        if (executor.bTree) {
            Executor.sTree_0.draw(batch);
        }
        if (executor.bBatterfly) {
            draw(Executor.sBatterfly, Executor.iBatterflyCount);
        }
        Executor.sMask.draw(batch);
        batch.end();
    }

    /**
     * Draws only the first count entries; a count of 0 draws none, and count must not exceed the
     * array's length.
     */
    private void draw(Sprite[] sprites, int count) {
        for (int i = 0; i < count; i++) {
            sprites[i].draw(batch);
        }
    }

    public void dispose() {
        batch.dispose();
    }
}
