/*
 * Holds the shared state of an animated sky scene and the per-frame math that moves its sprites.
 * checkSettings copies user preferences into fields and, when Main.bPreferencesChanged is set,
 * calls caseLoad. caseLoad loads the chosen background, cuts mirrored edge strips around it, and
 * picks an overlay mask colour and a cloud tint. Each frame, getActualDeviceOrientation and
 * getGravity update a smoothed tilt vector. The set* methods then place clouds, balloons, birds,
 * butterflies and stars through setSprite, which adds a tilt-driven parallax offset and widens x
 * in portrait. Most fields are public statics shared with Renderer and other classes, and textures
 * must be assigned before createAnimations and caseLoad run.
 */
package com.obvario.workers;

import com.obvario.loaders.GraphicLoader;
import com.obvario.template.Main;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

import java.util.Calendar;
import java.util.TimeZone;

public class Executor {

    /**
     * Smoothed accelerometer tilt: index 0 is screen-horizontal and index 1 is screen-vertical.
     * getGravity writes both, and setSprite clamps both to [-10, 10] in place, so the stored value
     * stays clamped between frames.
     */
    public static float[] fGravity = new float[3];
    /**
     * Horizontal stretch used by setSprite. It is 2 for rotations 0 and 180 and 1 for 90 and 270,
     * so in portrait an x of 100 is placed at 200.
     */
    public static int iOrientationFactor = 2;
    public static int iCloudsSpeed;
    /**
     * sClouds and fCloudX hold twice this many entries. The first half is the upper row of clouds
     * and the second half the lower row, both moved by setClouds.
     */
    public static int iCloudsCount = 6;
    public static int iBallonsCount = 3;
    public static int iBatterflyCount = 8;
    public static int iStars;
    public static int iStarFall;
    /**
     * Sized once when the class is initialised, so raising iCloudsCount later does not grow this
     * array or sClouds.
     */
    public static float fCloudX[] = new float[iCloudsCount * 2];
    /**
     * Starting horizontal offsets for the balloons. It needs at least iBallonsCount entries,
     * because setBallons indexes it up to that count.
     */
    public static float fBallonX[] = {0, 30, 80};
    /**
     * True only for the cases "9", "10" and "11"; caseLoad sets it.
     */
    public static boolean bNight = false;
    /**
     * Horizontal offset of the bird. Its direction flag below flips when the bird passes the
     * turning bounds in setBird.
     */
    public static float fBirdX_0 = 0;
    public static boolean bBirdNeedReverse = false;
    public static float fEagleX_0 = 0;
    public static boolean bEagleNeedReverse = false;

    public static Texture tBird;
    public static Sprite sBird;
    public static Animation<TextureRegion> animBird;

    public static Texture tEagle;
    public static Sprite sEagle;
    public static Animation<TextureRegion> animEagle;

    public static Texture tMask;
    public static Sprite sMask;

    public static Texture tTree_0;
    public static Sprite sTree_0;

    public static Texture tRainbow;
    public static Sprite sRainbow;

    public static Texture tRainbow_0;
    public static Sprite sRainbow_0;

    public static Texture[] tClouds = new Texture[8];
    public static Sprite[] sClouds = new Sprite[iCloudsCount * 2];

    public static Texture[] tBallons = new Texture[8];
    public static Sprite[] sBallons = new Sprite[8];

    public static Texture[] tBatterfly = new Texture[iBatterflyCount];
    public static Sprite[] sBatterfly = new Sprite[iBatterflyCount];
    public static Animation<TextureRegion>[] animBatterfly = new Animation[iBatterflyCount];

    public static float[] fBatterflyX = new float[iBatterflyCount];
    public static float[] fBatterflyY = new float[iBatterflyCount];

    public static boolean[] bBatterflyNeedReverse = new boolean[iBatterflyCount];
    /**
     * Per-butterfly random value in [0, 1). It sets the start x, speed, height and wave amplitude
     * in setBatterfly, and the frame rate on the next createAnimations call.
     */
    public static float[] fBatterflyRandom = new float[iBatterflyCount];


    public static Texture tBackground;
    public static Texture tBackground_0_0;
    public static Texture tBackground_1_0;
    public static Texture tBackground_2_0;
    public static Texture tBackground_2_0_0;
    public static Texture tBackground_2_0_1;
    public static Texture tBackground_3_0;
    public static Texture tBackground_3_1;
    public static Texture tBackground_4_0;
    public static Texture tPerseids;
    public static Texture tStarBright;

    public static Sprite sBackground;
    public static Sprite sBackground_0_0;
    public static Sprite sBackground_1_0;
    public static Sprite sBackground_2_0;
    public static Sprite sBackground_2_0_0;
    public static Sprite sBackground_2_0_1;
    public static Sprite sBackground_3_0;
    public static Sprite sBackground_3_1;
    public static Sprite sBackground_4_0;
    public static Sprite sPerseids;

    /**
     * The eight mirrored strips returned by getTextureMirror for the main background.
     * fBackground_sX and fBackground_sY hold their sizes in view units, using the same index.
     */
    public static Sprite[] sBackgroundRegions;
    public static float[] fBackground_sX = new float[8];
    public static float[] fBackground_sY = new float[8];

    public static Sprite[] sBackground_0_0_Regions;
    public static float[] fBackground_0_0_sX = new float[8];
    public static float[] fBackground_0_0_sY = new float[8];

    public static Sprite[] sBackground_1_0_Regions;
    public static float[] fBackground_1_0_sX = new float[8];
    public static float[] fBackground_1_0_sY = new float[8];

    public static Sprite[] sBackground_3_0_Regions;
    public static float[] fBackground_3_0_sX = new float[8];
    public static float[] fBackground_3_0_sY = new float[8];

    public static Sprite[] sBackground_3_1_Regions;
    public static float[] fBackground_3_1_sX = new float[8];
    public static float[] fBackground_3_1_sY = new float[8];

    public static Sprite[] sBackground_4_0_Regions;
    public static float[] fBackground_4_0_sX = new float[8];
    public static float[] fBackground_4_0_sY = new float[8];

    /**
     * Tint applied to every twinkling and falling star sprite in setAnimations.
     */
    public static float R0 = 0.7f;
    public static float G0 = 0.75f;
    public static float B0 = 1.0f;
    public static float fSBBrightness = 0.0f;
    public static float fSBContrast = 1.0f;
    public static float fCameraShift = 3;
    /**
     * Both values are overwritten by setCustomScrolling from the scroll-speed preference.
     */
    public static int iXScrollSpeed = 32;
    public static float fShiftScroll = 256;
    public static String sCurrentImageSelected = "";
    public static String sPreviousImageSelected = "";
    /**
     * sCurrentCase is the "imageList" preference value. sPreviousCase is the last case caseLoad
     * applied and stays null until its first run.
     */
    String sCurrentCase;
    String sPreviousCase;
    String sScrollSpeed;

    public static int iAnimationStarsCount = 60;
    public static Animation<TextureRegion>[] animStars = new Animation[iAnimationStarsCount];
    public static Sprite[] sAnimStars = new Sprite[iAnimationStarsCount];
    public static float[] fAnimStarsX = new float[iAnimationStarsCount];
    public static float[] fAnimStarsY = new float[iAnimationStarsCount];
    public static float[] fAnimStarsSize = new float[iAnimationStarsCount];

    public static int iAnimationFallStarsCount = 60;
    public static Animation<TextureRegion>[] animFallStars = new Animation[iAnimationFallStarsCount];
    public static Sprite[] sAnimFallStars = new Sprite[iAnimationFallStarsCount];
    public static float[] fAnimFallStarsX = new float[iAnimationFallStarsCount];
    public static float[] fAnimFallStarsY = new float[iAnimationFallStarsCount];
    public static float[] fAnimFallStarsSize = new float[iAnimationFallStarsCount];

    /**
     * These are boxed flags left null until checkSettings runs. Any set* method that reads one
     * before then would throw a NullPointerException when unboxing it.
     */
    Boolean bClouds;
    Boolean bBird;
    Boolean bEagle;
    Boolean bBalloons;
    Boolean bBatterfly;
    Boolean bTree;
    Boolean bRainbow;
    Boolean bOnOffAutoTime;
    Boolean bSetCustomScrolling;

    public static float fMaskR = 0;
    public static float fMaskB = 0;
    public static float fMaskG = 0;
    public static float fMaskA = 0;

    /**
     * Raw accelerometer readings, remapped so that they follow the current screen rotation.
     */
    float fXAxis;
    float fYAxis;

    public Calendar now;
    public boolean bMusic;

    boolean bPortrait = true;

    // smoothing factor of the accelerometer low-pass filter
    final float fAlpha = 0.9f;
    /**
     * Scroll state for setCustomScrolling: iXold is where the current move started, iXnew the
     * target and iX the current camera x. All three start at 512.
     */
    int iXold = 512;
    int iXnew = 512;
    int iX = 512;

    /**
     * Reads every setting on each call, using the shown defaults when a key is missing. The
     * background is rebuilt only when Main.bPreferencesChanged is set, and the flag is cleared
     * afterwards so the next call does not reload it.
     */
    public void checkSettings() {

        bClouds = Renderer.preferences.getBoolean("cbClouds", true);
        bBird = Renderer.preferences.getBoolean("cbBird", true);
        bEagle = Renderer.preferences.getBoolean("cbEagle", true);
        iCloudsSpeed = Renderer.preferences.getInteger("sbCloudsSpeed", 3);
        // Slider values are multiplied by 6, so the default of 5 gives 30.
        iStars = Renderer.preferences.getInteger("sbStars", 5) * 6;
        iStarFall = Renderer.preferences.getInteger("sbStarFall", 5) * 6;
        bBalloons = Renderer.preferences.getBoolean("cbBalloons", true);
        bBatterfly = Renderer.preferences.getBoolean("cbBatterflies", true);
        bTree = Renderer.preferences.getBoolean("cbTree", true);
        bRainbow = Renderer.preferences.getBoolean("cbRainbow", true);
        bOnOffAutoTime = Renderer.preferences.getBoolean("cbOnOffAutoTime", true);
        bSetCustomScrolling = Renderer.preferences.getBoolean("cbSetCustomScrolling", true);
        sScrollSpeed = Renderer.preferences.getString("imageListScrollSpeed", "1");
        sCurrentCase = Renderer.preferences.getString("imageList", "11");

        if (Main.bPreferencesChanged) {
            caseLoad();
            Main.bPreferencesChanged = false;
        }
    }


    /**
     * Loads the chosen background synchronously, once, before unloading the old one. If the case is
     * unchanged, the old path is the current one and must not be unloaded. Needs tBackground_0_0,
     * tBackground_1_0 and all twelve sClouds already set.
     */
    public void caseLoad() {

        // The isLoaded check keeps repeated calls with the same case from queuing the same path
        // again.
        if (!GraphicLoader.assetManager.isLoaded("gfx/background_" + sCurrentCase + ".jpg")) {
            GraphicLoader.assetManager.load("gfx/background_" + sCurrentCase + ".jpg", Texture.class);
        }
        // Blocks until the queue is empty, so the get call below finds the texture.
        GraphicLoader.assetManager.finishLoading();

        if ((sPreviousCase != null) && (!sCurrentCase.equals(sPreviousCase))) {
            if (GraphicLoader.assetManager.isLoaded("gfx/background_" + sPreviousCase + ".jpg")) {
                GraphicLoader.assetManager.unload("gfx/background_" + sPreviousCase + ".jpg");
            }
        }

        tBackground = GraphicLoader.assetManager.get("gfx/background_" + sCurrentCase + ".jpg");
        sBackground = new Sprite(tBackground);
        // Main background view is 620 by 384, with 720-wide side strips and 484-high top and
        // bottom strips. For a 1240 by 768 texture, both scales are 2 and the left strip measures
        // 360 by 384 view units.
        sBackgroundRegions = getTextureMirror(tBackground, fBackground_sX, fBackground_sY, 620, 384, 720, 484);
        // The two overlay layers are re-cut on every call even though their textures do not depend
        // on the case.
        sBackground_0_0_Regions = getTextureMirror(tBackground_0_0, fBackground_0_0_sX, fBackground_0_0_sY, 576, 230, 576, 350);
        sBackground_1_0_Regions = getTextureMirror(tBackground_1_0, fBackground_1_0_sX, fBackground_1_0_sY, 576, 300, 700, 300);

        if ((sCurrentCase.equals("9")) || (sCurrentCase.equals("10")) || (sCurrentCase.equals("11"))) {
            bNight = true;
        } else {
            bNight = false;
        }

        // Each case sets an RGBA overlay mask and one tint for all twelve cloud sprites. For
        // example, "10" gives a black mask at alpha 0.4 and dark blue clouds (0, 0, 0.2). A value
        // outside "0" to "11" leaves the previous mask and tint in place.
        switch (sCurrentCase) {

            case "0":
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.25f;
                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.4f, 0.65f, 1f, 1f);
                }
                break;

            case "1":
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.1f;
                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.4f, 0.55f, 0.9f, 1f);
                }
                break;

            case "2":
                fMaskR = 1f;
                fMaskG = 1f;
                fMaskB = 0.2f;
                fMaskA = 0.05f;
                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.2f, 0.4f, 0.7f, 1f);
                }
                break;

            case "3":
                fMaskR = 1f;
                fMaskG = 0.6f;
                fMaskB = 0.2f;
                fMaskA = 0.05f;
                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.8f, 0.85f, 0.9f, 1f);
                }
                break;

            case "4":
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0f;

                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.95f, 0.95f, 1f, 1f);
                }
                break;

            case "5":
                fMaskR = 1f;
                fMaskG = 0.8f;
                fMaskB = 0.6f;
                fMaskA = 0.05f;

                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.95f, 0.8f, 1f, 1f);
                }
                break;

            case "6":
                fMaskR = 1f;
                fMaskG = 0.6f;
                fMaskB = 0.2f;
                fMaskA = 0.1f;

                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.95f, 0.8f, 0.7f, 1f);
                }
                break;

            case "7":
                fMaskR = 1f;
                fMaskG = 0.4f;
                fMaskB = 0.2f;
                fMaskA = 0.15f;

                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.95f, 0.55f, 0.35f, 1f);
                }
                break;

            case "8":
                fMaskR = 1f;
                fMaskG = 0.2f;
                fMaskB = 0.2f;
                fMaskA = 0.15f;

                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.95f, 0.45f, 0.3f, 1f);
                }
                break;

            case "9":
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.3f;

                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.25f, 0f, 0.25f, 1f);
                }
                break;

            case "10":
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.4f;

                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0f, 0f, 0.2f, 1f);
                }
                break;

            case "11":
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.35f;

                for (int i = 0; i < (iCloudsCount * 2); i++) {
                    sClouds[i].setColor(0.05f, 0.15f, 0.25f, 1f);
                }
                break;
        }

        // Remembered so that the next call with a different case can unload this background.
        sPreviousCase = sCurrentCase;
    }

    /**
     * Cuts eight edge regions from the texture: a full-height strip at each side, a full-width
     * strip at top and bottom, and the four corners. It then converts their pixel sizes to view
     * units. sX and sY must have at least eight entries. For example, a 1240-wide texture with
     * viewSizeX 620 gives xScale 2, so a 720-pixel strip becomes 360.
     */
    public Sprite[] getTextureMirror(Texture texture, float[] sX, float[] sY, float viewSizeX, float viewSizeY, int widthSide, int heightBase) {
        float xScale = texture.getWidth() / viewSizeX;
        float yScale = texture.getHeight() / viewSizeY;
        Sprite[] spritesArray = new Sprite[8];

        int w = texture.getWidth();
        int h = texture.getHeight();
        spritesArray[0] = new Sprite(new TextureRegion(texture, 0, 0, widthSide, h));                                    //side left
        spritesArray[1] = new Sprite(new TextureRegion(texture, w - widthSide, 0, widthSide, h));                        //side right
        spritesArray[2] = new Sprite(new TextureRegion(texture, 0, 0, w, heightBase));                                   //base top
        spritesArray[3] = new Sprite(new TextureRegion(texture, 0, h - heightBase, w, heightBase));                      //base bottom
        spritesArray[4] = new Sprite(new TextureRegion(texture, 0, 0, widthSide, heightBase));                           //corner left top
        spritesArray[5] = new Sprite(new TextureRegion(texture, w - widthSide, 0, widthSide, heightBase));               //corner right top
        spritesArray[6] = new Sprite(new TextureRegion(texture, 0, h - heightBase, widthSide, heightBase));              //corner left bottom
        spritesArray[7] = new Sprite(new TextureRegion(texture, w - widthSide, h - heightBase, widthSide, heightBase));  //corner right bottom

        // Sides flip horizontally, top and bottom flip vertically, and corners flip both ways.
        // Each piece therefore shows the image reflected across the edge it borders.
        spritesArray[0].flip(true, false);
        spritesArray[1].flip(true, false);
        spritesArray[2].flip(false, true);
        spritesArray[3].flip(false, true);
        spritesArray[4].flip(true, true);
        spritesArray[5].flip(true, true);
        spritesArray[6].flip(true, true);
        spritesArray[7].flip(true, true);

        for (int i = 0; i < 8; i++) {
            sX[i] = spritesArray[i].getWidth() / xScale;
            sY[i] = spritesArray[i].getHeight() / yScale;
        }

        return spritesArray;
    }

    /**
     * Places each strip just outside the view rectangle that starts at (sSX, sSY) and spans
     * viewSizeX by viewSizeY, with y pointing up. Left and bottom pieces are offset by their own
     * size so that their far edge meets the image.
     */
    public void setSpriteMirror(Sprite[] sprites, Texture texture, float[] sX, float[] sY, float viewSizeX, float viewSizeY, float sSX, float sSY, float xShift, float yShift) {
        // With sSX 0 and sX[0] 360, the left strip starts at x = -360 and its right edge meets the
        // image at 0.
        setSprite(sprites[0], sX[0], sY[0], 0f - sX[0] + sSX, 0f + sSY, xShift, yShift);
        setSprite(sprites[1], sX[1], sY[1], viewSizeX + sSX, 0f + sSY, xShift, yShift);
        setSprite(sprites[2], sX[2], sY[2], 0f + sSX, viewSizeY + sSY, xShift, yShift);
        setSprite(sprites[4], sX[4], sY[4], 0f - sX[4] + sSX, viewSizeY + sSY, xShift, yShift);
        setSprite(sprites[5], sX[5], sY[5], viewSizeX + sSX, viewSizeY + sSY, xShift, yShift);
        setSprite(sprites[3], sX[3], sY[3], 0f + sSX, 0f - sY[3] + sSY, xShift, yShift);
        setSprite(sprites[6], sX[6], sY[6], 0f - sX[6] + sSX, 0f - sY[6] + sSY, xShift, yShift);
        setSprite(sprites[7], sX[7], sY[7], viewSizeX + sSX, 0f - sY[7] + sSY, xShift, yShift);
    }

    /**
     * Clamps the shared tilt, then places the sprite at x * factor + tiltX * xShift * factor and
     * at y + tiltY * yShift. Only the width is multiplied by the factor. For example, in portrait
     * with x 100, tilt 4 and xShift 1.5, the sprite lands at 200 + 12 = 212. A shift of 0 pins the
     * sprite regardless of tilt.
     */
    public void setSprite(Sprite sprite, float xSize, float ySize, float xPosition, float yPosition, float xShift, float yShift) {

        // limit gravity factor
        if (fGravity[0] > 10) {
            fGravity[0] = 10;
        } else if (fGravity[0] < -10) {
            fGravity[0] = -10;
        }
        if (fGravity[1] > 10) {
            fGravity[1] = 10;
        } else if (fGravity[1] < -10) {
            fGravity[1] = -10;
        }

        sprite.setPosition(xPosition * iOrientationFactor + fGravity[0] * xShift * iOrientationFactor, fGravity[1] * yShift + yPosition);
        sprite.setSize(xSize * iOrientationFactor, ySize);
    }

    /**
     * Exponential low-pass filter that keeps 90% of the old value and takes 10% of the new
     * reading. Starting at 0 with a steady reading of 10, it gives 1, then 1.9, then 2.71. It
     * needs getActualDeviceOrientation to have refreshed fXAxis and fYAxis first.
     */
    public void getGravity() {
        fGravity[0] = fGravity[0] * fAlpha + fXAxis * (1 - fAlpha);
        fGravity[1] = fGravity[1] * fAlpha + fYAxis * (1 - fAlpha);
    }

    /**
     * Swaps and negates the accelerometer axes so that x always follows the screen's horizontal.
     * Portrait rotations put the camera at Renderer.scrollPosition, while landscape rotations
     * centre it in the viewport. Any other rotation value leaves the raw axes and the previous
     * camera and factor.
     */
    public void getActualDeviceOrientation() {

        fXAxis = Gdx.input.getAccelerometerX();
        fYAxis = Gdx.input.getAccelerometerY();

        switch (Gdx.input.getRotation()) {

            case 0:
                bPortrait = true;
                Renderer.camera.position.set(Renderer.scrollPosition);
                iOrientationFactor = 2;
                break;
            case 90:
                bPortrait = false;
                fXAxis = -Gdx.input.getAccelerometerY();
                fYAxis = Gdx.input.getAccelerometerX();
                Renderer.camera.position.set(Renderer.camera.viewportWidth / 2, Renderer.camera.viewportHeight / 2, 1);
                iOrientationFactor = 1;
                break;
            case 180:
                bPortrait = true;
                fXAxis = -Gdx.input.getAccelerometerX();
                fYAxis = -Gdx.input.getAccelerometerY();
                Renderer.camera.position.set(Renderer.scrollPosition);
                iOrientationFactor = 2;
                break;
            case 270:
                bPortrait = false;
                fXAxis = Gdx.input.getAccelerometerY();
                fYAxis = -Gdx.input.getAccelerometerX();
                Renderer.camera.position.set(Renderer.camera.viewportWidth / 2, Renderer.camera.viewportHeight / 2, 1);
                iOrientationFactor = 1;
                break;
        }

    }

    /**
     * Splits the sheet into a frameCountX by frameCountY grid and orders the frames row by row;
     * each frame lasts 1/framesPerSecond. The bird sheet, 11 by 2 at 18 fps, gives 22 frames of
     * about 0.056 s each. Cell sizes use integer division, so leftover pixels are dropped.
     */
    public Animation<TextureRegion> createAnimation(Texture texture, int frameCountX, int frameCountY, float framesPerSecond) {

        TextureRegion[][] tmpFrames = TextureRegion.split(texture, texture.getWidth() / frameCountX, texture.getHeight() / frameCountY);
        TextureRegion[] animationFrames = new TextureRegion[frameCountX * frameCountY];
        int index = 0;
        for (int i = 0; i < frameCountY; i++) {
            for (int j = 0; j < frameCountX; j++) {
                animationFrames[index++] = tmpFrames[i][j];
            }
        }
        return new Animation<>(1f / framesPerSecond, animationFrames);
    }

    /**
     * Builds a fixed 38-frame cycle: frame 0 held 25 times, then frames 1 to 7 and back down to 1.
     * The sheet needs at least 8 cells, which 4 by 2 supplies. At 6 fps a cycle lasts about 6.3 s,
     * of which about 4.2 s is the still frame.
     */
    public Animation<TextureRegion> createStarsAnimation(Texture texture, int frameCountX, int frameCountY, float framesPerSecond) { // к-во кадров на странице, к-во страниц, скорость

        TextureRegion[][] tmpFrames = TextureRegion.split(texture, texture.getWidth() / frameCountX, texture.getHeight() / frameCountY); // размер страницы
        TextureRegion[] animationFrames = new TextureRegion[frameCountX * frameCountY]; // array of size: page number (number of pages) by frame number (on one page)
        int index = 0;
        for (int i = 0; i < frameCountY; i++) {

            for (int j = 0; j < frameCountX; j++) {
                animationFrames[index++] = tmpFrames[i][j];
            }
        }

        return new Animation<>(1f / framesPerSecond,


                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],


                animationFrames[1], animationFrames[2], animationFrames[3],
                animationFrames[4], animationFrames[5], animationFrames[6],
                animationFrames[7],
                animationFrames[6], animationFrames[5],
                animationFrames[4], animationFrames[3],
                animationFrames[2], animationFrames[1]
        );
    }

    /**
     * Builds an 80-frame cycle: frame 0 held 61 times, then frames 1 to 19 once each. The sheet
     * needs at least 20 cells, which 4 by 5 supplies. At 16 fps a cycle lasts 5 s, with the streak
     * shown for about 1.2 s.
     */
    public Animation<TextureRegion> createFallStarsAnimation(Texture texture, int frameCountX, int frameCountY, float framesPerSecond) { // к-во кадров на странице, к-во страниц, скорость

        TextureRegion[][] tmpFrames = TextureRegion.split(texture, texture.getWidth() / frameCountX, texture.getHeight() / frameCountY); // размер страницы
        TextureRegion[] animationFrames = new TextureRegion[frameCountX * frameCountY]; // array of size: page number (number of pages) by frame number (on one page)
        int index = 0;
        for (int i = 0; i < frameCountY; i++) {

            for (int j = 0; j < frameCountX; j++) {
                animationFrames[index++] = tmpFrames[i][j];
            }
        }

        return new Animation<>(1f / framesPerSecond,

                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0], animationFrames[0],
                animationFrames[0],

                animationFrames[1], animationFrames[2], animationFrames[3], animationFrames[4], animationFrames[5], animationFrames[6], animationFrames[7], animationFrames[8], animationFrames[9], animationFrames[10],
                animationFrames[11], animationFrames[12], animationFrames[13], animationFrames[14], animationFrames[15], animationFrames[16], animationFrames[17], animationFrames[18], animationFrames[19]

        );
    }

    /**
     * Needs tBird, tEagle, every tBatterfly entry, tStarBright and tPerseids assigned beforehand.
     * Star positions are fractions of the 620-unit view, and setAnimations scales them later.
     */
    public void createAnimations() {

        animBird = createAnimation(tBird, 11, 2, 18);
        animEagle = createAnimation(tEagle, 4, 5, 18);

        for (int i = 0; i < iBatterflyCount; i++) {
            // The rate reads fBatterflyRandom before this loop refreshes it, so it uses the
            // previous call's value, which is 0 on the first call and gives 50 fps.
            animBatterfly[i] = createAnimation(tBatterfly[i], 5, 4, 50 + (int) (32 * fBatterflyRandom[i]));
            // A flag of true means every butterfly begins on its rightward pass.
            fBatterflyRandom[i] = (float) Math.random();
            bBatterflyNeedReverse[i] = true;
        }

        for (int i = 0; i < iAnimationStarsCount; i++) {
            // Twinkling stars get x in [0.1, 0.9), y in [0.05, 0.75) and scale in [0.5, 1). Each
            // also gets its own rate between 6 and 14 fps, so they do not blink in step.
            fAnimStarsX[i] = (float) Math.random() * 0.8f + 0.1f;
            fAnimStarsY[i] = (float) Math.random() * 0.7f + 0.05f;
            fAnimStarsSize[i] = (float) Math.random() * 0.5f + 0.5f;
            animStars[i] = createStarsAnimation(tStarBright, 4, 2, (float) (6 + 8 * Math.random()));
        }

        for (int i = 0; i < iAnimationFallStarsCount; i++) {
            // Falling stars get x in [-0.1, 1.1), so some start just past either edge of the view.
            fAnimFallStarsX[i] = (float) Math.random() * 1.2f - 0.1f;
            fAnimFallStarsY[i] = (float) Math.random() * 0.7f + 0.05f;
            fAnimFallStarsSize[i] = (float) Math.random() * 0.5f + 0.5f;
            animFallStars[i] = createFallStarsAnimation(tPerseids, 4, 5, (float) (16 + 10 * Math.random()));
        }
    }

    /**
     * Called per frame. It makes a new sprite from the looping key frame at Renderer.elapsedTime
     * for all 60 stars of each kind, then tints and places it. A star at x fraction 0.5 sits at
     * 310, which becomes 620 in portrait.
     */
    public void setAnimations() {


        for (int i = 0; i < iAnimationStarsCount; i++) {
            sAnimStars[i] = new Sprite(animStars[i].getKeyFrame(Renderer.elapsedTime, true));
            sAnimStars[i].setColor(R0, G0, B0, 1f);
            setSprite(sAnimStars[i], 10 * fAnimStarsSize[i], 10 * fAnimStarsSize[i], 620 * fAnimStarsX[i], 620 * fAnimStarsY[i], 7.5f, 7.5f);
        }

        for (int i = 0; i < iAnimationFallStarsCount; i++) {
            sAnimFallStars[i] = new Sprite(animFallStars[i].getKeyFrame(Renderer.elapsedTime, true));
            sAnimFallStars[i].setColor(R0, G0, B0, 1f);
            setSprite(sAnimFallStars[i], 20 * fAnimFallStarsSize[i], 20 * fAnimFallStarsSize[i], 620 * fAnimFallStarsX[i], 620 * fAnimFallStarsY[i], 7.5f, 7.5f);
        }
    }

    /**
     * Two rows of clouds. Cloud i is (350 - 50i) by (200 - 25i), and later clouds shift more with
     * tilt. The offset is advanced inside the call, so the new value is drawn this frame. Since
     * the factor is positive, the wrap test works the same as on the raw offset. Upper cloud 0 at
     * speed 3 advances 0.15 per call, reaching 700 after about 4667 calls and jumping back to
     * -400.
     */
    public void setClouds() {
        if (bClouds) {

            for (int i = 0; i < iCloudsCount; i++) {
                setSprite(sClouds[i], 350 - i * 50, 200 - i * 25, i * 200 - 150 + (fCloudX[i] += (0.05f - 0.005 * i) * iCloudsSpeed), 350 - i * 40, 3.75f + i * 0.75f, 3.75f + i * 0.75f);
                if (fCloudX[i] * iOrientationFactor >= (700 - i * 200) * iOrientationFactor) {
                    fCloudX[i] = -(400 + i * 200);
                }
            }

            for (int i = 0; i < iCloudsCount; i++) {
                // Lower-row cloud i advances (0.06 - 0.008i) * speed per call, which is 0.1 per
                // call for i = 1 at speed 3. It resets to 200i once its offset reaches 1100 +
                // 200i.
                setSprite(sClouds[iCloudsCount + i], 350 - i * 50, 200 - i * 25, -550 - i * 200 + (fCloudX[iCloudsCount + i] += (0.06f - 0.008 * i) * iCloudsSpeed), 325 - i * 30, 3.75f + i * 0.75f, 3.75f + i * 0.75f);
                if (fCloudX[iCloudsCount + i] * iOrientationFactor >= (1100 + i * 200) * iOrientationFactor) {
                    fCloudX[iCloudsCount + i] = 0 + i * 200;
                }
            }
        }
    }

    /**
     * Each butterfly bounces between an absolute x of -110 and 620. Its speed is 0.4 + 0.5r +
     * 0.025i per call, and its height is a sine wave around 40 + 100r. When the left pass sets the
     * flag, the right-pass block runs in the same call, so the butterfly also steps right that
     * frame.
     */
    public void setBatterfly() {
        if (bBatterfly) {

            for (int i = 0; i < iBatterflyCount; i++) {
                sBatterfly[i] = new Sprite(animBatterfly[i].getKeyFrame(Renderer.elapsedTime, true));
                if (!bBatterflyNeedReverse[i]) {
                    // For r 0.5, the wave centres at 90 with amplitude 50. The sprite is mirrored
                    // while moving left; the right pass applies no flip.
                    setSprite(sBatterfly[i], 20, 40, 620 * fBatterflyRandom[i] + (fBatterflyX[i] -= 0.4f + 0.5f * fBatterflyRandom[i] + 0.025f * i), (float) (40 + 100 * fBatterflyRandom[i] + (40 + 20 * fBatterflyRandom[i]) * Math.sin(0.025 * fBatterflyX[i] + 0.15 * i)), 0, 0);
                    sBatterfly[i].flip(true, false);
                    if (fBatterflyX[i] <= -110 - 620 * fBatterflyRandom[i]) bBatterflyNeedReverse[i] = true;
                }

                if (bBatterflyNeedReverse[i]) {
                    setSprite(sBatterfly[i], 20, 40, 620 * fBatterflyRandom[i] + (fBatterflyX[i] += 0.4f + 0.5f * fBatterflyRandom[i] + 0.025f * i), (float) (40 + 100 * fBatterflyRandom[i] + (40 + 20 * fBatterflyRandom[i]) * Math.sin(0.025 * fBatterflyX[i] + 0.15 * i)), 0, 0);
                    sBatterfly[i].flip(false, false);
                    if (fBatterflyX[i] >= 620 - 620 * fBatterflyRandom[i]) bBatterflyNeedReverse[i] = false;
                }
            }
        }
    }

    public void setBallons() {
        if (bBalloons) {
            for (int i = 0; i < iBallonsCount; i++) {
                // Balloons only drift right and bob around 290 + 20i with amplitude 15 + 3i.
                // Balloon 0 moves 0.075 per call and takes about 8533 calls to reach 640 before it
                // resets to -128.
                setSprite(sBallons[i], 16, 18, fBallonX[i] += 0.075f + 0.005 * i, (float) (290 + i * 20 + (15 + i * 3) * Math.sin((0.025 + 0.0025 * i) * fBallonX[i] + 0.0)), 6, 6);
                if (fBallonX[i] * iOrientationFactor >= (640 - i * 30) * iOrientationFactor) {
                    fBallonX[i] = -(128 + i * 30);
                }
            }
        }
    }

    /**
     * The bird moves 0.4 per call between -110 and 620, and its size is 20 - x/50 by 40 - x/50. It
     * measures 22.2 wide at -110 and 7.6 at 620, so it is larger on the left. As with the
     * butterflies, a turn lets both blocks run in one call.
     */
    public void setBird() {
        if (bBird) {
            sBird = new Sprite(animBird.getKeyFrame(Renderer.elapsedTime, true));

            if (!bBirdNeedReverse) {
                setSprite(sBird, 20f - fBirdX_0 / 50, 40f - fBirdX_0 / 50, fBirdX_0 -= 0.4f, (float) (250 + 15 * Math.sin(0.025 * fBirdX_0 + 0.0)), 1.5f, 1.5f);
                sBird.flip(false, false);
                if (fBirdX_0 <= -110) {
                    bBirdNeedReverse = true;
                }
            }

            if (bBirdNeedReverse) {
                setSprite(sBird, 20f - fBirdX_0 / 50, 40f - fBirdX_0 / 50, fBirdX_0 += 0.4f, (float) (250 + 15 * Math.sin(0.025 * fBirdX_0 + 0.0)), 1.5f, 1.5f);
                sBird.flip(true, false);
                if (fBirdX_0 >= 620) {
                    bBirdNeedReverse = false;
                }
            }
        }
        // The eagle uses the same pattern at 0.25 per call between -128 and 640. Its width drops
        // from about 17.6 to 2.2 across that span.
        if (bEagle) {
            sEagle = new Sprite(animEagle.getKeyFrame(Renderer.elapsedTime, true));

            if (!bEagleNeedReverse) {
                setSprite(sEagle, 15f - fEagleX_0 / 50, 30f - fEagleX_0 / 50, fEagleX_0 -= 0.25f, (float) (300 + 7.5 * Math.sin(0.03 * fEagleX_0 + 0.0)), 2, 2);
                sEagle.flip(false, false);
                if (fEagleX_0 <= -128) {
                    bEagleNeedReverse = true;
                }
            }

            if (bEagleNeedReverse) {
                setSprite(sEagle, 15f - fEagleX_0 / 50, 30f - fEagleX_0 / 50, fEagleX_0 += 0.25f, (float) (300 + 7.5 * Math.sin(0.03 * fEagleX_0 + 0.0)), 2, 2);
                sEagle.flip(true, false);
                if (fEagleX_0 >= 640) {
                    bEagleNeedReverse = false;
                }
            }
        }

    }

    /**
     * Converts local time to minutes since midnight and writes the matching case to the
     * "imageList" preference. The ranges cover all 1440 minutes, so when auto time is on every
     * call flushes the preference and sets Main.bPreferencesChanged. For example, 06:00 is 360,
     * which falls in 289 to 391 and gives "0"; 13:00 is 780 and gives "4".
     */
    public void getCurrentTime() {

        if (bOnOffAutoTime) {

            now = Calendar.getInstance(TimeZone.getDefault());
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);

            int time = hour * 60 + minute;

            sPreviousImageSelected = Renderer.preferences.getString("imageList");


            //Night
            if ((time >= 1247) || (time < 42)) {
                //Night1
                Renderer.preferences.putString("imageList", "9");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;
            } else if ((time >= 42) && (time < 171)) {
                //Night2
                Renderer.preferences.putString("imageList", "10");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;
            } else if ((time >= 171) && (time < 289)) {
                //Night3
                Renderer.preferences.putString("imageList", "11");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;
            } else if ((time >= 289) && (time < 391)) {
                Renderer.preferences.putString("imageList", "0");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            } else if ((time >= 391) && (time < 504)) {
                Renderer.preferences.putString("imageList", "1");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            } else if ((time >= 504) && (time < 626)) {
                Renderer.preferences.putString("imageList", "2");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            } else if ((time >= 626) && (time < 728)) {
                Renderer.preferences.putString("imageList", "3");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            } else if ((time >= 728) && (time < 842)) {
                Renderer.preferences.putString("imageList", "4");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            } else if ((time >= 842) && (time < 939)) {
                Renderer.preferences.putString("imageList", "5");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            } else if ((time >= 939) && (time < 1028)) {
                Renderer.preferences.putString("imageList", "6");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            } else if ((time >= 1028) && (time < 1136)) {
                Renderer.preferences.putString("imageList", "7");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            } else if ((time >= 1136) && (time < 1247)) {
                Renderer.preferences.putString("imageList", "8");
                Renderer.preferences.flush();
                Main.bPreferencesChanged = true;

            }

            sCurrentImageSelected = Renderer.preferences.getString("imageList");

            if (!sPreviousImageSelected.equals(sCurrentImageSelected)) Main.bPreferencesChanged = true;
        }

    }

    /**
     * Presets move the camera 16, 32 or 64 units per call; any other value keeps the last preset.
     * The target is clamped to [256, factor * 512 - 256], which is [256, 768] in portrait and
     * exactly 256 in landscape. From 512 toward 700 at speed 32, iX reaches 704 on the sixth call
     * and snaps to 700.
     */
    public void setCustomScrolling() {

        switch (sScrollSpeed) {

            case "0":
                iXScrollSpeed = 16;
                fShiftScroll = 128;
                break;

            case "1":
                iXScrollSpeed = 32;
                fShiftScroll = 256;
                break;

            case "2":
                iXScrollSpeed = 64;
                fShiftScroll = 512;
                break;
        }

        if (iXnew >= iOrientationFactor * 512 - 256) iXnew = iOrientationFactor * 512 - 256;
        if (iXnew <= 256) iXnew = 256;
        // Moves iX toward iXnew by iXScrollSpeed per call and snaps onto the target instead of
        // overshooting it. On arrival the target becomes the start of the next move.
        if (iXold < iXnew) {
            iX += iXScrollSpeed;
            if (iX >= iXnew) iX = iXnew;
        } else if (iXold > iXnew) {
            iX -= iXScrollSpeed;
            if (iX <= iXnew) iX = iXnew;
        }
        if (iX == iXnew) {
            iXold = iXnew;
        }

        // The camera sits one unit in front of the plane at z 192 and looks straight at it, with y
        // fixed at 256.
        Renderer.camera.position.set(iX, 256, 193);
        Renderer.camera.lookAt(iX, 256, 192);
    }

    /**
     * Rotates by the smoothed tilt, with vertical tilt inverted. Rotation adds to the camera's
     * current direction, so the direction must be reset first each frame, for example by the
     * lookAt in setCustomScrolling; otherwise the tilt accumulates.
     */
    public void setRotateCamera(float xRotateFactor, float yRotateFactor) {

        Renderer.camera.rotate(Vector3.Y, fGravity[0] * xRotateFactor);
        Renderer.camera.rotate(Vector3.X, -(fGravity[1] * yRotateFactor));
    }
}
