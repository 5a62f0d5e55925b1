/*
 * Printing is posted to the app thread, so the frame id and sprite count are read between frames
 * rather than mid-render.
 */
package com.obvario.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.obvario.template.Main;

/**
 * Stand-in for the phone that hosts the wallpaper: runs Main on libGDX's headless backend with
 * the StandInGL renderer, and prints once a second the frame count and how many sprites the last
 * frame drew. An optional argument gives the seconds to run.
 */
public class HeadlessLauncher {

    public static void main(String[] args) throws InterruptedException {
        Gdx.gl = Gdx.gl20 = StandInGL.create();
        HeadlessApplication app = new HeadlessApplication(new Main(), new HeadlessApplicationConfiguration());
        int seconds = args.length > 0 ? Integer.parseInt(args[0]) : Integer.MAX_VALUE;
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(1000);
            app.postRunnable(() -> System.out.println("frame " + Gdx.graphics.getFrameId() + ": " + StandInGL.sprites + " sprites drawn"));
        }
        app.exit();
    }
}
