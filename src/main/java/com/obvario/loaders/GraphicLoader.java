/*
 * Loads every texture for the scene through one libGDX AssetManager and publishes the results as
 * Textures and Sprites in static fields of Executor, where the rest of the program reads them.
 * load() queues each file, blocks until all are read, then runs createTextures() followed by
 * createSprites(). That order matters because each Sprite wraps a Texture field that
 * createTextures() fills. The counts for cloud, ballon and batterfly images come from Executor, so
 * its array sizes and file names must agree with these loops.
 */
package com.obvario.loaders;

import com.obvario.workers.Executor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class GraphicLoader {
	
	/**
	 * Static and shared: each load() call replaces it with a new manager, and createTextures() and
	 * dispose() read it, so neither may run before load().
	 */
	public static AssetManager assetManager;
		
	public static void load () {
		
		assetManager = new AssetManager();
		 
		assetManager.load ( "gfx/background_0_0.png", Texture.class );	
		assetManager.load ( "gfx/background_1_0.png", Texture.class );
		 assetManager.load ( "gfx/eagle_0_0.png", Texture.class );
		 assetManager.load ( "gfx/bird_0_0.png", Texture.class ); 
		 assetManager.load ( "gfx/tree_0.png", Texture.class );
		 assetManager.load ( "gfx/perseids.png", Texture.class );
		 assetManager.load ( "gfx/star_bright.png", Texture.class );

		 assetManager.load ( "gfx/rainbow_0.png", Texture.class );
		 
		 assetManager.load ( "gfx/mask_main.png", Texture.class );
		 
		 // Paths are built from the index, e.g. i = 2 queues gfx/cloud_2.png; createTextures()
		 // must build the identical string, since AssetManager.get finds assets by that exact
		 // name.
		 for (int i = 0; i < Executor.iCloudsCount ; i++ )
		 {
			 assetManager.load ( "gfx/cloud_" + i + ".png", Texture.class );
		 }
		 
		 for (int i = 0; i < Executor.iBallonsCount ; i++ )
		 {
			 assetManager.load ( "gfx/ballon_" + i + "_0.png", Texture.class );
		 }
		 
		 for (int i = 0; i < Executor.iBatterflyCount ; i++ )
		 {
			 assetManager.load ( "gfx/batterfly_" + i + "_0.png", Texture.class );
		 }
		 
		 // Blocks until every queued file is loaded; without it the get() calls in
		 // createTextures() would fail for assets still pending.
		 assetManager.finishLoading();
		 
		 createTextures();
		 createSprites();
	}
	/**
	 * Reads the Texture fields of Executor, so it must run after createTextures(); each Sprite
	 * gets its own position and flip state while sharing the texture.
	 */
	public static void createSprites() { 
		Executor.sBackground_0_0 = new Sprite ( Executor.tBackground_0_0 );
		Executor.sBackground_1_0 = new Sprite ( Executor.tBackground_1_0 );
		
		Executor.sTree_0 = new Sprite ( Executor.tTree_0 );
		 Executor.sBird = new Sprite ( Executor.tBird );
		 Executor.sEagle= new Sprite ( Executor.tEagle );
		 
		 Executor.sPerseids= new Sprite ( Executor.tPerseids );
		 Executor.sRainbow= new Sprite ( Executor.tRainbow );
		 Executor.sMask= new Sprite ( Executor.tMask );
		 
		 for (int i = 0; i < Executor.iCloudsCount ; i++ )
		 {
			 Executor.sClouds[i] = new Sprite ( Executor.tClouds[i] );
		 }
		 // second half of the cloud sprites: the same textures in reverse order, flipped
		 for (int i = 0; i < Executor.iCloudsCount ; i++ )
		 {
			 // Mirror index: with iCloudsCount = 3, sClouds[3], sClouds[4] and sClouds[5] take
			 // tClouds[2], tClouds[1] and tClouds[0], so sClouds must hold at least 2 *
			 // iCloudsCount entries.
			 Executor.sClouds[Executor.iCloudsCount + i] = new Sprite ( Executor.tClouds[Executor.iCloudsCount -1 - i] );
			 Executor.sClouds[Executor.iCloudsCount + i].setFlip(true, true);
		 }
		 
		 for (int i = 0; i < Executor.iBallonsCount ; i++ )
		 {
			 Executor.sBallons[i] = new Sprite ( Executor.tBallons[i]);
		 }
		 
		 for (int i = 0; i < Executor.iBatterflyCount ; i++ )
		 {
			 Executor.sBatterfly[i] = new Sprite ( Executor.tBatterfly[i]);
		 }
	} 
	/**
	 * Copies each loaded Texture out of the manager into Executor; the names must match those
	 * queued in load(), and tClouds, tBallons and tBatterfly must be at least as long as their
	 * count fields.
	 */
	public static void createTextures() {
		
		Executor.tBackground_0_0 = assetManager.get (  "gfx/background_0_0.png" );
		Executor.tBackground_1_0 = assetManager.get (  "gfx/background_1_0.png" );
		 
			Executor.tTree_0 = assetManager.get (  "gfx/tree_0.png" );
		
		Executor.tBird = assetManager.get (  "gfx/bird_0_0.png" );
		Executor.tEagle= assetManager.get (  "gfx/eagle_0_0.png" );
		Executor.tPerseids= assetManager.get (  "gfx/perseids.png" );
		
		Executor.tStarBright= assetManager.get (  "gfx/star_bright.png" );
		Executor.tRainbow= assetManager.get (  "gfx/rainbow_0.png" );
		 Executor.tMask = assetManager.get (  "gfx/mask_main.png" );	
		 
		 for (int i = 0; i < Executor.iCloudsCount ; i++ )
		 {
			 Executor.tClouds[i] = assetManager.get (  "gfx/cloud_" + i + ".png" );
		 }
		 
		 for (int i = 0; i < Executor.iBallonsCount ; i++ )
		 {
			 Executor.tBallons[i] = assetManager.get (  "gfx/ballon_" + i + "_0.png" );
		 }
		 
		 for (int i = 0; i < Executor.iBatterflyCount ; i++ )
		 {
			 Executor.tBatterfly[i] = assetManager.get (  "gfx/batterfly_" + i + "_0.png" );
		 }
	}
	public static void dispose() { 
		// dispose() unloads and disposes every asset, including the Texture objects held in
		// Executor, and stops the manager. Call load() again before drawing.
		assetManager.dispose();
	}
}
