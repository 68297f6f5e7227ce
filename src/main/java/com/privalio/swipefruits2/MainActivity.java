/*
 * Runs a portrait block-matching game on AndEngine, with a banner ad under the game view and an
 * interstitial ad between games. The engine calls onCreateEngineOptions, then onCreateResources
 * and then onCreateScene, which builds every sprite and starts a repeating 0.1-second timer. Each
 * tick goes to onTimer, which counts toward generateNewLine; that method pushes a new random
 * bottom row up the 11-by-7 board and ends the game when the top row is already occupied. Touches
 * go from onSceneTouchEvent to touchesBegan and touchesMoved, which grow a chain of matching
 * neighbours in boolIndex, and then to touchesEnded, which removes and scores the chain and
 * compacts the board. The flags bMain, bPaused, bGameOver, bTapping and bNewLining gate every one
 * of these steps, and the button, lifecycle and back-key handlers move between menu, play, paused
 * and game-over screens by setting those flags and sprite visibility.
 */
package com.privalio.swipefruits2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

/**
 * The activity is also the scene's touch listener, so all game state lives in these fields and is
 * shared by the timer, touch, button and lifecycle callbacks. Button sprites report their touches
 * back through onBtnClicked, which switches on each sprite's tag.
 */
public class MainActivity extends SimpleBaseGameActivity  implements IOnSceneTouchListener
{
	//--- for <AD> 
	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String AD_INT_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	//---
	private static final String appId = "";
	private static final String appSignature = "";
	//---
	private static int theStore = 888; // 888: Google Play Store, otherwise Samsung Apps 
	//--------------------
	
	//--- for <AD> 
	private AdView adView;
	private InterstitialAd mInterstitialAd;
	//--------------------
	
	//--- basic information 
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 800;
	/**
	 * Set to 12345 once onCreateScene has built every sprite. onPause, onResume and
	 * onWindowFocusChanged return early while it differs, because they touch sprites that do not
	 * exist before then. Being static, it keeps its value across activity instances in the same
	 * process.
	 */
	private static int created = 0;
	//--------------------
	
	private boolean bMain, bPaused, bGameOver, bTapping, bNewLining, bMusic, bSound;
	/**
	 * genTimerCount counts 0.1-second ticks toward the next automatic row. iTapping and iNewLining
	 * count cooldown ticks, with 0 meaning idle. curTypeMax is the number of ordinary block kinds,
	 * tiles 1 to curTypeMax, that new rows may use.
	 */
	private int genTimerCount, iTapping, iNewLining, score, bestScore, curTypeMax;
	
	//--- for <AndEngine> 
	private Camera mCamera;
	private Scene mScene;
	//------------------
	
	//--- for <Sound> 
	private Sound mTapSound, mReadyGoSound, mLoseSound, mCrackSound, mPowerupSound, mGoodSound, mPopSound;
	private Music mMusic;
	//--------------------
	
	//--- for <Board Data> 
	private final int blockSize = 53, breakingSize = 65, doubleSize = 65, frameSize = 65, linkSize = 145;
	private final int scoreSize = 36, bestScoreSize = 26;
	/**
	 * The board has 11 rows by 7 columns, with row 0 at the top and row_1 and col_1 as the last
	 * indices. The two digit arrays also reuse col as their digit count.
	 */
	private final int row = 11, col = 7, row_1 = 10, col_1 = 6;
	/**
	 * Number of cells in the current chain. It is 0 when nothing is selected, and touchesMoved
	 * relies on that to decide between extending a chain and starting a new one.
	 */
	private int totalCount = 0;
	/**
	 * Selection mask. A value of 1 marks a cell in the current chain and -1 an unselected cell,
	 * and onTimer shows the frame of every positive entry.
	 */
	private int[][] boolIndex = new int[row][col];
	/**
	 * Row and column of the chain's head, meaning the last cell added or revisited. Both are -1
	 * when there is no chain, and the next cell must be one of the head's eight neighbours.
	 */
	private int prevI = 0, prevJ = 0;
	private Sprite[][] frameSprite = new Sprite[row][col];
	private TiledSprite[][] linkTiledSprite = new TiledSprite[row][col];
	/**
	 * Points at one of the three themed sets below, chosen by the play buttons, and all game logic
	 * reads and writes block tiles through it. Tile 0 means empty, 1 to 5 are the ordinary kinds,
	 * and 8, 9 and 10 are the special items.
	 */
	private TiledSprite[][] blockTiledSprite = new TiledSprite[row][col];
	private TiledSprite[][] blockTiledSprite1 = new TiledSprite[row][col];
	private TiledSprite[][] blockTiledSprite2 = new TiledSprite[row][col];
	private TiledSprite[][] blockTiledSprite3 = new TiledSprite[row][col];
	/**
	 * Per-cell effects: the breaking strip plays on every removed cell, and the double strip plays
	 * as well when a chain of six or more doubles the score.
	 */
	private AnimatedSprite[][] breakingAnimatedSprite = new AnimatedSprite[row][col];
	private AnimatedSprite[][] doubleAnimatedSprite = new AnimatedSprite[row][col];
	/**
	 * One digit tile per place for the current score and for the best score, filled from the left
	 * by set_score_digits and set_best_score_digits.
	 */
	private TiledSprite[] scoreTiledSprite = new TiledSprite[col];
	private TiledSprite[] bestScoreTiledSprite = new TiledSprite[col];
	//------------------
	
	private int genTimerCountMax = 28;
	
	private Sprite mBackgroundSprite = null, mMainSprite = null, mGreySprite = null, mTopSprite = null, mGamePausedSprite = null, mGameOverSprite = null;
	/**
	 * Tags stored on each button sprite and matched in onBtnClicked. They must stay distinct,
	 * because a duplicate case label would not compile.
	 */
	private final int BTN_PLAY = 1000, BTN_PLAY2 = 10002, BTN_PLAY3 = 10003, BTN_MUSIC = 1001, BTN_SOUND = 1002, BTN_MUSIC_OFF = 1003, BTN_SOUND_OFF = 1004, BTN_MAIN = 1005, BTN_ARROW = 1006, BTN_PAUSE = 1007;
	private final int BTN_AD1 = 10071, BTN_AD2 = 10072, BTN_AD3 = 10073;
	private final int BTN_RESUME = 1008, BTN_RETRY = 1009, BTN_MORE = 1010, BTN_RATE = 1011; 
	
	/**
	 * Button sprites stay null until onCreateScene runs, which is why the lifecycle handlers
	 * null-check them before changing visibility.
	 */
	private Sprite mPlayBtn = null, mPlayBtn2 = null, mPlayBtn3 = null, mMoreBtn = null, mRateBtn = null, mMusicBtn = null, mMusicBtnOff = null, mSoundBtn = null, mSoundBtnOff = null, mMainBtn = null, mArrowBtn = null, mPauseBtn = null;
	private Sprite mAdBtn1 = null, mAdBtn2 = null, mAdBtn3 = null;
	private Sprite mResumeBtn = null, mRetryBtn = null;
	
	private ITextureRegion mBackgroundTextureRegion, mMainTextureRegion, mGreyTextureRegion, mTopTextureRegion, mGamePausedTextureRegion, mGameOverTextureRegion;
	private ITextureRegion mPlayBtnTextureRegion, mPlayBtn2TextureRegion, mPlayBtn3TextureRegion, mMoreBtnTextureRegion;
	private ITextureRegion mRateBtnTextureRegion, mMusicBtnTextureRegion, mMusicBtnOffTextureRegion, mSoundBtnTextureRegion, mSoundBtnOffTextureRegion;
	private ITextureRegion mMainBtnTextureRegion, mArrowBtnTextureRegion, mAdBtnTextureRegion1, mAdBtnTextureRegion2, mAdBtnTextureRegion3;
	private ITextureRegion mPauseBtnTextureRegion;
	private ITextureRegion mResumeBtnTextureRegion, mRetryBtnTextureRegion;
	
	private ITiledTextureRegion mBlockTiledTextureRegion1, mBlockTiledTextureRegion2, mBlockTiledTextureRegion3, mScoreTiledTextureRegion, mBestScoreTiledTextureRegion, mLinkTiledTextureRegion;
	private ITextureRegion mFrameTextureRegion;
	private ITiledTextureRegion mBreakingTiledTextureRegion, mDoubleTiledTextureRegion;
	
	
	//-------------------------------------------------------------------------------------
	// Engine Stuffs
	//-------------------------------------------------------------------------------------
	
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		// The camera covers the fixed 480 by 800 scene, with its origin at the top-left.
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
	    // Fullscreen and locked to portrait. FillResolutionPolicy stretches the scene to the
	    // display without keeping the aspect ratio, so the layout may be scaled unevenly on some
	    // screens.
	    EngineOptions eo = new EngineOptions(
	    		true, // boolean pFullscreen
	    		ScreenOrientation.PORTRAIT_FIXED, // ScreenOrientation pScreenOrientation
	    		new FillResolutionPolicy(), // IResolutionPolicy pResolutionPolicy
	    		mCamera); // Camera pCamera
	    
	    eo.getRenderOptions().setDithering(true);
	    // loadSounds takes the engine's sound and music managers, which AndEngine provides only
	    // when sound and music are requested here.
	    eo.getAudioOptions().setNeedsSound(true);
	    eo.getAudioOptions().setNeedsMusic(true);
	    
	    return eo;
	}
	
	//-------------------------------------------------------------------------------------
	// <AdMob>
	//-------------------------------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The engine is set up by the base class here. The interstitial below needs only the
		// activity as its context.
		super.onCreate(savedInstanceState);
		
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(AD_INT_UNIT_ID);
	 
	    // Request a new interstitial whenever the current one is closed.
	    mInterstitialAd.setAdListener(new AdListener() 
	    {
	      @Override
	      public void onAdClosed() 
	      {
	        requestNewInterstitial();
	      }
	    });
	 
	    // First load, so an ad may already be available for the first game over.
	    requestNewInterstitial();
	}

	private void requestNewInterstitial() 
	{
	    // The request registers the emulator and one named device as test devices before loading.
	    AdRequest adRequest = new AdRequest.Builder()
	    											.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    											.addTestDevice("YOUR_TEST_DEVICE_ID")
	    											.build();
	 
	    mInterstitialAd.loadAd(adRequest);
	}
	
	/**
	 * Called from generateNewLine, which runs on the engine thread. Showing an interstitial must
	 * happen on the UI thread, so the call is posted there. If no ad has finished loading, the
	 * game over simply passes without one.
	 */
	public void doShowInterstitial()
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (mInterstitialAd.isLoaded()) 
				{
			      mInterstitialAd.show();
				}
			}
		});
	}
	
	@Override
    protected void onStart() 
    {
        super.onStart();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
    }

    @Override
    protected void onDestroy() 
    {
        // The banner exists only after onSetContentView, so it may still be null here.
        if (adView != null) 
        {
            adView.destroy();
        }
        super.onDestroy();
    }
	
	//-------------------------------------------------------------------------------------
	// <Resource Loading>
	//-------------------------------------------------------------------------------------
	
	@Override
	protected void onCreateResources() 
	{
		// Sounds load first, and loadSounds also starts the looping music. setIni then puts the
		// game in the menu state, with both audio flags on and an empty selection mask, before any
		// sprite exists.
		this.loadSounds();
		
		setIni();
		
		// Each BitmapTexture reads its image from the app's assets through an IInputStreamOpener.
		// An IOException from any texture jumps straight to the catch, so every texture after the
		// failing one stays unloaded and its region stays null.
		try 
		{
			ITexture backgroundBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
	            public InputStream open() throws IOException 
	            {
	                return getAssets().open("gfx/background.png");
	            }
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mMainBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
	            public InputStream open() throws IOException 
	            {
	                return getAssets().open("gfx/main.png");
	            }
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mGreyBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
	            public InputStream open() throws IOException 
	            {
	                return getAssets().open("gfx/greyLayer.png");
	            }
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mTopBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
	            public InputStream open() throws IOException 
	            {
	                return getAssets().open("gfx/topView.png");
	            }
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mGamePausedBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
	            public InputStream open() throws IOException 
	            {
	                return getAssets().open("gfx/gamePaused.png");
	            }
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mGameOverBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
	            public InputStream open() throws IOException 
	            {
	                return getAssets().open("gfx/gameOver.png");
	            }
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mPlayBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/playBtn.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mPlayBtn2BitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/playBtn2.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mPlayBtn3BitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/playBtn3.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mMusicBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/musicBtnOn.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mMusicBtnOffBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/musicBtnOff.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mSoundBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/soundBtnOn.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mSoundBtnOffBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/soundBtnOff.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mMainBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/mainBtn.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mMoreBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/more.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mRateBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/rate.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mArrowBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/arrowBtn.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mAdBtnBitmapTexture1 = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/ad1.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mAdBtnBitmapTexture2 = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/ad2.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mAdBtnBitmapTexture3 = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/ad3.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mPauseBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/pauseBtn.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mResumeBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/resumeBtn.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			ITexture mRetryBtnBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/retryBtn.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			// For links 
			BitmapTextureAtlas mLinkTiledBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), linkSize*9, linkSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// The link strip holds nine 145-pixel tiles in one row. Tile 0 is the one set when no
			// link is drawn, and tiles 1 to 8 are the directions that touchesMoved picks.
			mLinkTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLinkTiledBitmapTextureAtlas, MainActivity.this, "gfx/link_9.png", 0, 0, 9, 1);
		    mLinkTiledBitmapTextureAtlas.load();
		    
		    ITexture mFrameBitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() 
	        {
	            @Override
				public InputStream open() throws IOException 
				{
					return getAssets().open("gfx/frame.png");
				}
	        }, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		    
		    // The selection frame is a single image covering one 65-pixel cell. onTimer toggles a
		    // copy of it on every cell.
		    mFrameTextureRegion = TextureRegionFactory.extractFromTexture(mFrameBitmapTexture);
		    mFrameBitmapTexture.load();
			
			// For items 
			BitmapTextureAtlas mBlockTiledBitmapTextureAtlas1 = new BitmapTextureAtlas(this.getTextureManager(), blockSize*11, blockSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mBlockTiledTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBlockTiledBitmapTextureAtlas1, MainActivity.this, "gfx/items_11.png", 0, 0, 11, 1);
		    mBlockTiledBitmapTextureAtlas1.load();
		    
		    BitmapTextureAtlas mBlockTiledBitmapTextureAtlas2 = new BitmapTextureAtlas(this.getTextureManager(), blockSize*11, blockSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mBlockTiledTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBlockTiledBitmapTextureAtlas2, MainActivity.this, "gfx/items2_11.png", 0, 0, 11, 1);
		    mBlockTiledBitmapTextureAtlas2.load();
		    
		    BitmapTextureAtlas mBlockTiledBitmapTextureAtlas3 = new BitmapTextureAtlas(this.getTextureManager(), blockSize*11, blockSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mBlockTiledTextureRegion3 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBlockTiledBitmapTextureAtlas3, MainActivity.this, "gfx/items3_11.png", 0, 0, 11, 1);
		    mBlockTiledBitmapTextureAtlas3.load();
		    
		    
		    // For breaking 
			BitmapTextureAtlas mBreakingTiledBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), breakingSize*5, breakingSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mBreakingTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBreakingTiledBitmapTextureAtlas, MainActivity.this, "gfx/break_5.png", 0, 0, 5, 1);
		    mBreakingTiledBitmapTextureAtlas.load();
			
			//For double 
			BitmapTextureAtlas mDoubleTiledBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), doubleSize*5, doubleSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mDoubleTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDoubleTiledBitmapTextureAtlas, MainActivity.this, "gfx/double_5.png", 0, 0, 5, 1);
		    mDoubleTiledBitmapTextureAtlas.load();
			
			
			// The plain textures are uploaded here, and each region covers its whole image.
			backgroundBitmapTexture.load();
			mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(backgroundBitmapTexture);
			
			mMainBitmapTexture.load();
			mMainTextureRegion = TextureRegionFactory.extractFromTexture(mMainBitmapTexture);
			
			mGreyBitmapTexture.load();
			mGreyTextureRegion = TextureRegionFactory.extractFromTexture(mGreyBitmapTexture);
			
			mTopBitmapTexture.load();
			mTopTextureRegion = TextureRegionFactory.extractFromTexture(mTopBitmapTexture);
			
			mGamePausedBitmapTexture.load();
			mGamePausedTextureRegion = TextureRegionFactory.extractFromTexture(mGamePausedBitmapTexture);
			
			mGameOverBitmapTexture.load();
			mGameOverTextureRegion = TextureRegionFactory.extractFromTexture(mGameOverBitmapTexture);
			
			mPlayBtnBitmapTexture.load();
			mPlayBtnTextureRegion = TextureRegionFactory.extractFromTexture(mPlayBtnBitmapTexture);
			
			mPlayBtn2BitmapTexture.load();
			mPlayBtn2TextureRegion = TextureRegionFactory.extractFromTexture(mPlayBtn2BitmapTexture);
			
			mPlayBtn3BitmapTexture.load();
			mPlayBtn3TextureRegion = TextureRegionFactory.extractFromTexture(mPlayBtn3BitmapTexture);
			
			mMoreBtnBitmapTexture.load();
			mMoreBtnTextureRegion = TextureRegionFactory.extractFromTexture(mMoreBtnBitmapTexture);
			
			mRateBtnBitmapTexture.load();
			mRateBtnTextureRegion = TextureRegionFactory.extractFromTexture(mRateBtnBitmapTexture);
			
			mMusicBtnBitmapTexture.load();
			mMusicBtnTextureRegion = TextureRegionFactory.extractFromTexture(mMusicBtnBitmapTexture);
			
			mMusicBtnOffBitmapTexture.load();
			mMusicBtnOffTextureRegion = TextureRegionFactory.extractFromTexture(mMusicBtnOffBitmapTexture);
			
			mSoundBtnBitmapTexture.load();
			mSoundBtnTextureRegion = TextureRegionFactory.extractFromTexture(mSoundBtnBitmapTexture);
			
			mSoundBtnOffBitmapTexture.load();
			mSoundBtnOffTextureRegion = TextureRegionFactory.extractFromTexture(mSoundBtnOffBitmapTexture);
			
			mMainBtnBitmapTexture.load();
			mMainBtnTextureRegion = TextureRegionFactory.extractFromTexture(mMainBtnBitmapTexture);
			
			mArrowBtnBitmapTexture.load();
			mArrowBtnTextureRegion = TextureRegionFactory.extractFromTexture(mArrowBtnBitmapTexture);
			
			mAdBtnBitmapTexture1.load();
			mAdBtnTextureRegion1 = TextureRegionFactory.extractFromTexture(mAdBtnBitmapTexture1);
			
			mAdBtnBitmapTexture2.load();
			mAdBtnTextureRegion2 = TextureRegionFactory.extractFromTexture(mAdBtnBitmapTexture2);
			
			mAdBtnBitmapTexture3.load();
			mAdBtnTextureRegion3 = TextureRegionFactory.extractFromTexture(mAdBtnBitmapTexture3);
			
			mPauseBtnBitmapTexture.load();
			mPauseBtnTextureRegion = TextureRegionFactory.extractFromTexture(mPauseBtnBitmapTexture);
			
			mResumeBtnBitmapTexture.load();
			mResumeBtnTextureRegion = TextureRegionFactory.extractFromTexture(mResumeBtnBitmapTexture);
			
			mRetryBtnBitmapTexture.load();
			mRetryBtnTextureRegion = TextureRegionFactory.extractFromTexture(mRetryBtnBitmapTexture);
			
			// For score items 
			BitmapTextureAtlas mScoreTiledBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), scoreSize*11, scoreSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mScoreTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mScoreTiledBitmapTextureAtlas, MainActivity.this, "gfx/digits_11.png", 0, 0, 11, 1);
		    mScoreTiledBitmapTextureAtlas.load();
		    
		    // For best score items 
			BitmapTextureAtlas mBestScoreTiledBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), bestScoreSize*11, bestScoreSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mBestScoreTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBestScoreTiledBitmapTextureAtlas, MainActivity.this, "gfx/digitsBest_11.png", 0, 0, 11, 1);
		    mBestScoreTiledBitmapTextureAtlas.load();
			
		} 
		catch (IOException e) 
		{
			// The failure is only logged, and onCreateScene still runs, so it would meet any
			// region left null.
			Debug.e(e);
		}
	}

	//-------------------------------------------------------------------------------------
	// <Game Scene>
	//-------------------------------------------------------------------------------------

	@Override
	protected Scene onCreateScene() 
	{
		// Children draw in the order they are attached. This sequence therefore layers, from back
		// to front: background, double-score flashes, links, frames, blocks, breaking effects,
		// then the menu image, the grey and top layers, the two message images, the digits and the
		// buttons.
		this.mScene = new Scene();
		this.mBackgroundSprite = new Sprite(0, 0, this.mBackgroundTextureRegion, this.getVertexBufferObjectManager());
		this.mScene.attachChild(mBackgroundSprite);
		
		int tmpM, tmpN;
		
		for(tmpM = 0; tmpM < row; tmpM++)
		{
			for(tmpN = 0; tmpN < col; tmpN++)
			{
				// Cell (row m, column n) starts at x = 14 + 65n, y = 3 + 65m. For example, cell
				// (10, 6), the bottom-right corner, starts at (404, 653).
				doubleAnimatedSprite[tmpM][tmpN] = new AnimatedSprite(tmpN*doubleSize+14, tmpM*doubleSize+3, this.mDoubleTiledTextureRegion, this.getVertexBufferObjectManager());
				this.mScene.attachChild(doubleAnimatedSprite[tmpM][tmpN]);
				
				doubleAnimatedSprite[tmpM][tmpN].setVisible(false);
			}
		}
		
		// Centres the wider link tile on its cell: (145 - 65) / 2 = 40 pixels to the left and
		// above.
		int tmpDelta = (linkSize-frameSize) / 2;
		
		for(tmpM = 0; tmpM < row; tmpM++)
		{
			for(tmpN = 0; tmpN < col; tmpN++)
			{
				linkTiledSprite[tmpM][tmpN] = new TiledSprite(tmpN*doubleSize+14 - tmpDelta, tmpM*doubleSize+3 - tmpDelta, this.mLinkTiledTextureRegion, this.getVertexBufferObjectManager());
				linkTiledSprite[tmpM][tmpN].setCurrentTileIndex(0);
				this.mScene.attachChild(linkTiledSprite[tmpM][tmpN]);
			}
		}
		
		for(tmpM = 0; tmpM < row; tmpM++)
		{
			for(tmpN = 0; tmpN < col; tmpN++)
			{
				// Frames are hidden at first. onTimer shows the frame of each cell whose boolIndex
				// entry is positive.
				frameSprite[tmpM][tmpN] = new Sprite(tmpN*frameSize+14, tmpM*frameSize+3, this.mFrameTextureRegion, this.getVertexBufferObjectManager());
				this.mScene.attachChild(frameSprite[tmpM][tmpN]);
				
				frameSprite[tmpM][tmpN].setVisible(false);
			}
		}
		
		// Centres the 53-pixel block in its 65-pixel cell by shifting it (65 - 53) / 2 = 6 pixels
		// right and down.
		tmpDelta = (breakingSize-blockSize) / 2;
		
		for(tmpM = 0; tmpM < row; tmpM++)
		{
			for(tmpN = 0; tmpN < col; tmpN++)
			{
				// The three themed sets share the same positions and all start empty at tile 0, so
				// any of them can be swapped in under blockTiledSprite.
				blockTiledSprite1[tmpM][tmpN] = new TiledSprite(tmpN*frameSize+14 + tmpDelta, tmpM*frameSize+3 + tmpDelta, this.mBlockTiledTextureRegion1, this.getVertexBufferObjectManager());
				blockTiledSprite1[tmpM][tmpN].setCurrentTileIndex(0);
				
				blockTiledSprite2[tmpM][tmpN] = new TiledSprite(tmpN*frameSize+14 + tmpDelta, tmpM*frameSize+3 + tmpDelta, this.mBlockTiledTextureRegion2, this.getVertexBufferObjectManager());
				blockTiledSprite2[tmpM][tmpN].setCurrentTileIndex(0);
				
				blockTiledSprite3[tmpM][tmpN] = new TiledSprite(tmpN*frameSize+14 + tmpDelta, tmpM*frameSize+3 + tmpDelta, this.mBlockTiledTextureRegion3, this.getVertexBufferObjectManager());
				blockTiledSprite3[tmpM][tmpN].setCurrentTileIndex(0);
				
				
				// Set 1 is the default theme. The play buttons may point the array at set 2 or 3
				// before a game starts.
				blockTiledSprite[tmpM][tmpN] = blockTiledSprite1[tmpM][tmpN];
				this.mScene.attachChild(blockTiledSprite[tmpM][tmpN]);
				
				this.mScene.attachChild(blockTiledSprite2[tmpM][tmpN]);
				this.mScene.attachChild(blockTiledSprite3[tmpM][tmpN]);
			}
		}
		
		for(tmpM = 0; tmpM < row; tmpM++)
		{
			for(tmpN = 0; tmpN < col; tmpN++)
			{
				// Breaking effects are attached after the blocks, so they draw over the cell being
				// cleared.
				breakingAnimatedSprite[tmpM][tmpN] = new AnimatedSprite(tmpN*breakingSize+14, tmpM*breakingSize+3, this.mBreakingTiledTextureRegion, this.getVertexBufferObjectManager());
				this.mScene.attachChild(breakingAnimatedSprite[tmpM][tmpN]);
				
				breakingAnimatedSprite[tmpM][tmpN].setVisible(false);
			}
		}
		
		
		// The menu image is attached after the board, so it covers the whole board until
		// doGamePlay hides it.
		this.mMainSprite = new Sprite(0, 0, this.mMainTextureRegion, this.getVertexBufferObjectManager());
		this.mScene.attachChild(mMainSprite);
		
		this.mGreySprite = new Sprite(0, 0, this.mGreyTextureRegion, this.getVertexBufferObjectManager());
		this.mScene.attachChild(mGreySprite);
		
		this.mTopSprite = new Sprite(0, 0, this.mTopTextureRegion, this.getVertexBufferObjectManager());
		this.mScene.attachChild(mTopSprite);
		
		this.mGamePausedSprite = new Sprite(100, 230, this.mGamePausedTextureRegion, this.getVertexBufferObjectManager());
		this.mScene.attachChild(mGamePausedSprite);
		
		this.mGameOverSprite = new Sprite(80, 240, this.mGameOverTextureRegion, this.getVertexBufferObjectManager());
		this.mScene.attachChild(mGameOverSprite);
		
		// These overlays stay hidden until play, pause or game over turn them on.
		mTopSprite.setVisible(false);
		mGreySprite.setVisible(false);
		mGamePausedSprite.setVisible(false);
		mGameOverSprite.setVisible(false);
		
		for(tmpM = 0; tmpM < col; tmpM++)
		{
			// Score digits sit 34 pixels apart starting at x = 10, y = 45, so the seventh digit
			// starts at x = 214.
			scoreTiledSprite[tmpM] = new TiledSprite(tmpM*34+10, 45, this.mScoreTiledTextureRegion, this.getVertexBufferObjectManager());
			scoreTiledSprite[tmpM].setCurrentTileIndex(0);
			this.mScene.attachChild(scoreTiledSprite[tmpM]);
		}
		
		for(tmpM = 0; tmpM < col; tmpM++)
		{
			// Best-score digits sit 25 pixels apart starting at x = 95, y = 4.
			bestScoreTiledSprite[tmpM] = new TiledSprite(tmpM*25+95, 4, this.mBestScoreTiledTextureRegion, this.getVertexBufferObjectManager());
			bestScoreTiledSprite[tmpM].setCurrentTileIndex(0);
			this.mScene.attachChild(bestScoreTiledSprite[tmpM]);
		}
		
		// The activity's private preferences hold the best score. -1 is the value returned when
		// the key is missing, and in that case 0 is stored so later reads find a real value.
		int tmpBestScore = this.getPreferences(Context.MODE_PRIVATE).getInt("bestScore", -1);
		
		if(tmpBestScore == -1) // empty the first time 
		{
			bestScore = 0;
			
			SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
			editor.putInt("bestScore", bestScore);
			editor.commit();
			
			Debug.d("bestScore saved first time ("+bestScore+")"); 
		}
		else 
		{
			bestScore = tmpBestScore;
			
			Debug.d("bestScore read first time ("+bestScore+")"); 
		}
		
		// Every button follows this pattern. A hidden button returns false, so of the pairs
		// stacked at the same spot, such as music on and off at (400, 540), only the visible one
		// reacts. The button acts on ACTION_DOWN and returns true for every event, so the scene
		// stops there and never passes the touch to onSceneTouchEvent as a board touch.
		mPlayBtn = new Sprite(163, 250, this.mPlayBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mPlayBtn.setTag(BTN_PLAY);
		
		
		mPlayBtn2 = new Sprite(163, 340, this.mPlayBtn2TextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mPlayBtn2.setTag(BTN_PLAY2);
		
		
		mPlayBtn3 = new Sprite(163, 430, this.mPlayBtn3TextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mPlayBtn3.setTag(BTN_PLAY3);
		
		mMoreBtn = new Sprite(107, 540, this.mMoreBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mMoreBtn.setTag(BTN_MORE);
		
		mRateBtn = new Sprite(107, 610, this.mRateBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mRateBtn.setTag(BTN_RATE);
		
		mMusicBtn = new Sprite(400, 540, this.mMusicBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mMusicBtn.setTag(BTN_MUSIC);
				
		mMusicBtnOff = new Sprite(400, 540, this.mMusicBtnOffTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mMusicBtnOff.setTag(BTN_MUSIC_OFF);
		
		mSoundBtn = new Sprite(400, 620, this.mSoundBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mSoundBtn.setTag(BTN_SOUND);
		
		mSoundBtnOff = new Sprite(400, 620, this.mSoundBtnOffTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mSoundBtnOff.setTag(BTN_SOUND_OFF);
		
		mMainBtn = new Sprite(80, 365, this.mMainBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mMainBtn.setTag(BTN_MAIN);
		
		mArrowBtn = new Sprite(406, 2, this.mArrowBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mArrowBtn.setTag(BTN_ARROW);
		
		mAdBtn1 = new Sprite(60, 110, this.mAdBtnTextureRegion1, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mAdBtn1.setTag(BTN_AD1);
		
		mAdBtn2 = new Sprite(200, 110, this.mAdBtnTextureRegion2, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mAdBtn2.setTag(BTN_AD2);
		
		mAdBtn3 = new Sprite(340, 110, this.mAdBtnTextureRegion3, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mAdBtn3.setTag(BTN_AD3);
		
		mPauseBtn = new Sprite(334, 2, this.mPauseBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mPauseBtn.setTag(BTN_PAUSE);
		
		// Unlike the other buttons, resume acts on ACTION_UP, so the game unpauses only when the
		// finger lifts.
		mResumeBtn = new Sprite(204, 365, this.mResumeBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mResumeBtn.setTag(BTN_RESUME);
		
		mRetryBtn = new Sprite(328, 365, this.mRetryBtnTextureRegion, this.getVertexBufferObjectManager())
		{
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		    	if(!isVisible())
		    	{
		    		return false;
		    	}
		    	
		        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
		        {
		        	onBtnClicked(this);
		        	
		        	return true;
		        }
		        else
		        {
		            return true;
		        }
		    }
		};
		
		mRetryBtn.setTag(BTN_RETRY);
		
		// Scene register for button clicks 
		mScene.registerTouchArea(mPlayBtn);
		mScene.registerTouchArea(mPlayBtn2);
		mScene.registerTouchArea(mPlayBtn3);
		mScene.registerTouchArea(mMoreBtn);
		mScene.registerTouchArea(mRateBtn);
		mScene.registerTouchArea(mMusicBtn);
		mScene.registerTouchArea(mMusicBtnOff);
		mScene.registerTouchArea(mSoundBtn);
		mScene.registerTouchArea(mSoundBtnOff);
		mScene.registerTouchArea(mMainBtn);
		mScene.registerTouchArea(mArrowBtn);
		mScene.registerTouchArea(mAdBtn1);
		mScene.registerTouchArea(mAdBtn2);
		mScene.registerTouchArea(mAdBtn3);
		mScene.registerTouchArea(mPauseBtn);
		mScene.registerTouchArea(mResumeBtn);
		mScene.registerTouchArea(mRetryBtn);
		// With binding on action down, the move and up events of a gesture that began on a button
		// go to that same button.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// Attach all Sprites
		mScene.attachChild(mPlayBtn);
		mScene.attachChild(mPlayBtn2);
		mScene.attachChild(mPlayBtn3);
		mScene.attachChild(mMoreBtn);
		mScene.attachChild(mRateBtn);
		mScene.attachChild(mMusicBtn);
		mScene.attachChild(mMusicBtnOff);
		mScene.attachChild(mSoundBtn);
		mScene.attachChild(mSoundBtnOff);
		mScene.attachChild(mMainBtn);
		mScene.attachChild(mArrowBtn);
		mScene.attachChild(mAdBtn1);
		mScene.attachChild(mAdBtn2);
		mScene.attachChild(mAdBtn3);
		mScene.attachChild(mPauseBtn);
		mScene.attachChild(mResumeBtn);
		mScene.attachChild(mRetryBtn);
		
		// Starting screen is the menu: play, more, rate and the audio-on buttons show, and the
		// in-game and dialog buttons stay hidden.
		mMusicBtnOff.setVisible(false);
		mSoundBtnOff.setVisible(false);
		mMainBtn.setVisible(false);
		mArrowBtn.setVisible(false);
		mAdBtn1.setVisible(false);
		mAdBtn2.setVisible(false);
		mAdBtn3.setVisible(false);
		mPauseBtn.setVisible(false);
		mResumeBtn.setVisible(false);
		mRetryBtn.setVisible(false);
		
		// Touches that no visible button consumes reach onSceneTouchEvent.
		this.mScene.setOnSceneTouchListener(this);
		
		Debug.d("12345 everything created");
		
		// From here on the lifecycle handlers may touch the sprites.
		created = 12345;
		
		// A repeating 0.1-second timer on the engine's update thread drives rows and cooldowns, so
		// each unit of genTimerCount, iTapping and iNewLining is one tick.
		this.mScene.registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback()  
        {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler)  
            {
                onTimer();
            }
        }));
		
		return this.mScene;
	}

	/**
	 * Runs once per 0.1-second tick. It mirrors the selection mask onto the frames, advances the
	 * tap and new-row cooldowns, and calls generateNewLine when enough ticks have passed. Each
	 * cooldown that is running returns early, so rows never arrive during a tap or another row.
	 */
	private void  onTimer()
	{
		created = 12345;
		
		// Nothing changes on the menu, pause or game-over screens, so genTimerCount is frozen
		// there as well.
		if(bMain == true || bPaused == true || bGameOver == true)
		{
			return;
		}
		
		//--- Show the frame of every selected block 
		int kk, ll;
		
		// Keeps the frames in step with boolIndex, showing every selected cell and hiding the
		// rest.
		for(kk = 0; kk < row; kk++)
		{
			for(ll = 0; ll < col; ll++)
			{
				if(boolIndex[kk][ll] > 0)
				{
					frameSprite[kk][ll].setVisible(true);
				}
				else 
				{
					if(frameSprite[kk][ll].isVisible() == true)
					{
						frameSprite[kk][ll].setVisible(false);
					}
				}
			}
		}
		//---
		
		genTimerCount += 1;
		
		// touchesEnded sets iTapping to 1 once a chain is removed. Ticks raise it to 5 and then
		// clear it, which gives about 0.4 s in which touchesMoved ignores drags. While the finger
		// is still down iTapping is 0, so this branch does not run.
		if(bTapping == true && iTapping > 0) // Finishing a tap 
		{
			iTapping += 1;
			
			if(iTapping > 4)
			{
				bTapping = false;
				iTapping = 0;
				totalCount = 0;
			}
		}
		
		// No row is generated while a chain is being drawn or cleared. genTimerCount keeps rising
		// meanwhile, so a row that is due arrives on the first tick after tapping ends.
		if(bTapping == true)
		{
			return;
		}
		
		if(bNewLining == true) // Generating a new line 
		{
			iNewLining += 1;
			
			// generateNewLine sets iNewLining to 1, and four more ticks clear it. That is about
			// 0.4 s, enough for the 0.2 s rise animation.
			if(iNewLining > 4)
			{
				bNewLining = false;
				iNewLining = 0;
			}
		}
		
		if(bNewLining == true)
		{
			return;
		}
		
		// doGamePlay and doRetry start the count at 16, so with the maximum at 28 the first row
		// arrives after 12 ticks, or 1.2 s.
		if(genTimerCount >= genTimerCountMax)
		{
			genTimerCount = 0;
			
			generateNewLine();
		}
	}
	
	/**
	 * Called by onTimer and by the arrow button. It either ends the game, because a block is
	 * already in row 0, or shifts every column up one row and fills row 10 with random tiles whose
	 * kinds and special-item odds depend on the score. It then animates the whole board rising by
	 * one block height.
	 */
	private void generateNewLine()
	{
		// Repeats onTimer's gates because the arrow button calls this directly.
		if(bMain == true || bPaused == true || bGameOver == true || bTapping == true || bNewLining == true)
		{
			return;
		}
		
		// Blocks touches and further rows until onTimer clears the flag about 0.4 s later.
		bNewLining = true;
		iNewLining = 1;
		
		int ii = 0;
		int jj = 0;
		boolean bReviewViewShowed = false;
		
		boolean touchTop = false;
		
		Random rg = new Random();
		
		// Any occupied cell in row 0 means another shift would push it off the board.
		for(jj = 0; jj < col; jj++) // Check whether the top row is occupied 
		{
			if(blockTiledSprite[0][jj].getCurrentTileIndex() > 0)
			{
				touchTop = true;
				
				break;
			}
		}
		
		if(touchTop == true) // Touch Top, Game over!! 
		{
			// Setting bGameOver stops onTimer and touch handling until retry or main resets it.
			bGameOver = true;
			
			// A countdown stored under "rated" decides when the review prompt appears. -1 means
			// the key is missing, and the first game over only stores 5. Later game overs read and
			// decrement it: reading 5 stores 4, and so on, until reading 1 gives 0 and shows the
			// prompt. The prompt therefore first appears at the sixth game over.
			int tmpRated = this.getPreferences(Context.MODE_PRIVATE).getInt("rated", -1);
			
			if(tmpRated == -1) // empty the first time 
			{
				SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
				editor.putInt("rated", 5);
				editor.commit();
				
				Debug.d("rated saved first time (5)"); 
			}
			else
			{
				if(tmpRated >= 0) // negative values keep the review dialog hidden 
				{
					Debug.d("rated read ("+tmpRated+")");
					
					tmpRated -= 1;
					
					// The value reached here is not stored. If the dialog is dismissed without
					// pressing a button, "rated" stays at 1 and the next game over shows the
					// prompt again.
					if(tmpRated <= 0) // show the review view 
					{
						bReviewViewShowed = true;
						
						this.runOnUiThread(new Runnable() 
					    {
					    	@Override
					    	public void run()
					    	{
					    		// The dialog is built on the UI thread because this method runs on
					    		// the engine thread.
					    		AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
						    	
					    		alert.setTitle("Review App");
					    		alert.setMessage("Would you like to rate this game and leave us a review?\n\nIt will only take a couple of minutes and will help make this game better for everyone.");
					    		alert.setPositiveButton("Rate It!", new DialogInterface.OnClickListener() 
						        {
					    			@Override
					    			public void onClick(DialogInterface dialog, int whichButton) 
					    			{
					    				SharedPreferences.Editor editor = MainActivity.this.getPreferences(Context.MODE_PRIVATE).edit();
					    				// -10 fails the tmpRated >= 0 test on every later game
					    				// over, so the prompt never returns.
					    				editor.putInt("rated", -10);
					    				editor.commit();
					    				
					    				Debug.d("rated set (-10)"); 
					    				
					    				
					    				// Opens this app's listing in the store chosen by
					    				// theStore.
					    				Intent intent = new Intent(Intent.ACTION_VIEW);
					    				
										if(theStore == 888)
										{
											intent.setData(Uri.parse("market://details?id=com.privalio.swipefruits2")); // project package name 
										}
										else 
										{
											intent.setData(Uri.parse("samsungapps://ProductDetail/com.privalio.swipefruits2"));
										}
										
										// FLAG_ACTIVITY_NEW_TASK starts the store in its own task,
										// and FLAG_ACTIVITY_CLEAR_TOP clears anything above an
										// existing instance of it.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
											
										// FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12
										// (HONEYCOMB_MR1), hence the version check.
										if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
										{
											intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
										}
										
										// A device with no app that handles the URI throws, and
										// the exception is only logged.
										try
										{
											MainActivity.this.startActivity(intent);
										}
										catch (ActivityNotFoundException e) // No store app on this device 
										{
											Debug.e(e);
										}
					    			}
						        });
					    		
					    		alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() 
						        {
					    			@Override
					    			public void onClick(DialogInterface dialog, int whichButton) 
					    			{
					    				SharedPreferences.Editor editor = MainActivity.this.getPreferences(Context.MODE_PRIVATE).edit();
					    				// Stores 8, so the countdown restarts and the prompt next
					    				// appears eight game overs later: 8 is read and 7 stored,
					    				// and so on, until 1 is read.
					    				editor.putInt("rated", 8);
					    				editor.commit();
					    				
					    				Debug.d("rated set (8)"); 
					    			}
						        });
					    		
						    	alert.show();
					    	}
					    });
					}
					else // Next time to show 
					{
						// Stores the decremented countdown for the next game over.
						SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
						editor.putInt("rated", tmpRated);
						editor.commit();
						
						Debug.d("rated set ("+tmpRated+")"); 
					}
				}
			}
			
			// The interstitial is skipped when the review dialog is showing, so the two never
			// appear together.
			if(bReviewViewShowed == false) 
			{
				// Show interstitial ad 
		    	doShowInterstitial(); 
			}
			
			// The game-over screen reuses the pause layout, with retry and main visible and arrow
			// and pause hidden. The audio buttons show whichever state bSound and bMusic hold.
			if(bSound == true)
			{
				mLoseSound.play();
			}
			
			mMainBtn.setVisible(true);
			mArrowBtn.setVisible(false);
			mPauseBtn.setVisible(false);
			mRetryBtn.setVisible(true);
			mGameOverSprite.setVisible(true);
			mGreySprite.setVisible(true);
			
			if(bSound == true)
			{
				mSoundBtn.setVisible(true);
				mSoundBtnOff.setVisible(false);
			}
			else 
			{
				mSoundBtn.setVisible(false);
				mSoundBtnOff.setVisible(true);
			}
			
			if(bMusic == true)
			{
				mMusicBtn.setVisible(true);
				mMusicBtnOff.setVisible(false);
			}
			else 
			{
				mMusicBtn.setVisible(false);
				mMusicBtnOff.setVisible(true);
			}
			
			// The board is left as it was, so it stays visible behind the grey layer until retry
			// or main clears it.
			return;
		}
		
		// Each cell takes the tile of the cell below it, working from row 0 down, so every tile
		// moves up exactly one row and row 10 is then free for new tiles. Only the tile indices
		// change, and the sprites stay in their cells.
		for(jj = 0; jj < col; jj++) // Shift every column up by one row 
		{
			for(ii = 0; ii < row_1; ii++)
			{
				if(blockTiledSprite[ii][jj].getCurrentTileIndex() != blockTiledSprite[ii+1][jj].getCurrentTileIndex())
				{
					blockTiledSprite[ii][jj].setCurrentTileIndex(blockTiledSprite[ii+1][jj].getCurrentTileIndex());
				}
			}
		}
		
		// Fills row 10 column by column. Because iX is 1 up to a score of 800, no special item can
		// appear there, and tiles are 1 to 3.
		for(jj = 0; jj < col; jj++) // Set bottom series 
		{
			int iX = 1;
			
			if(score <= 800)
			{
				curTypeMax = 3;
				
				genTimerCountMax = 28;
			}
			
			// Above 800 points, rows arrive every 3.5 s with four kinds. Each cell draws iX from 0
			// to 279: 28 gives a column item, 40 a row item, and 16 or 5 a bomb, that is 1, 1 and
			// 2 chances in 280.
			if(score > 800)
			{
				this.genTimerCountMax = 35;
				curTypeMax = 4;
				
				iX = rg.nextInt(280); // [0, 280) 
			}
			
			// Above 5000 points, rows arrive every 5.0 s with five kinds, and the special odds
			// rise to 1, 1 and 2 chances in 120.
			if(score > 5000)
			{
				this.genTimerCountMax = 50;
				curTypeMax = 5;
				
				iX = rg.nextInt(120); // [0, 120) 
			}
			
			if(iX == 28) // Column-clearing item 
			{
				blockTiledSprite[row_1][jj].setCurrentTileIndex(8);
			}
			else if (iX == 40) // Row-clearing item 
			{
				blockTiledSprite[row_1][jj].setCurrentTileIndex(9);
			}
			else if (iX == 16 || iX == 5) // Bomb item 
			{
				blockTiledSprite[row_1][jj].setCurrentTileIndex(10);
			}
			else 
			{
				// An ordinary block: r runs from 0 to curTypeMax - 1, so tiles run from 1 to
				// curTypeMax. With curTypeMax at 3 the kinds are 1, 2 and 3.
				int r = rg.nextInt(curTypeMax); // [0, curTypeMax)  
				
				blockTiledSprite[row_1][jj].setCurrentTileIndex(r+1);
			}
		}
		
		// Tiles have already moved up one row, so each sprite is dropped by its own height, 53
		// pixels, and slides back over 0.2 s. This makes the board appear to rise into place.
		for(ii = 0; ii < row; ii++) // Make animation
		{
			for(jj = 0; jj < col; jj++)
			{
				blockTiledSprite[ii][jj].setPosition(blockTiledSprite[ii][jj].getX(), blockTiledSprite[ii][jj].getY() + blockTiledSprite[ii][jj].getHeight());
				
				MoveYModifier mod = new MoveYModifier(0.2f, blockTiledSprite[ii][jj].getY(), blockTiledSprite[ii][jj].getY() - blockTiledSprite[ii][jj].getHeight());
				
				blockTiledSprite[ii][jj].registerEntityModifier(mod);
			}
		}
	}
	
	/**
	 * Handles touches on the board that no button consumed. Down and move events find the occupied
	 * cell under the finger and go to touchesBegan or touchesMoved, and an up event always goes to
	 * touchesEnded.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		// bTapping is not in this guard, so the moves and the up event of a chain in progress
		// still get through.
		if(bMain == true || bPaused == true || bGameOver == true || bNewLining == true)
		{
			return false;
		}
		
		if(pSceneTouchEvent.isActionUp()) 
        {
            this.touchesEnded();
        } 
        else 
        {
        	int iiTaped = -1, jjTaped = -1;
        	
        	if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove())
        	{
                // Only occupied cells are hit-tested, using the frame sprite's 65-pixel bounds.
                // The break leaves only the inner loop, so a later row that also contains the
                // point replaces the earlier match.
                for(int ii=0; ii<row; ii++)
                {
                	for(int jj=0; jj<col; jj++)
                	{
                		if(blockTiledSprite[ii][jj].getCurrentTileIndex() > 0)
                		{
	                		if(frameSprite[ii][jj].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
	                		{
	                			iiTaped = ii;
	                			jjTaped = jj;
	                			
	                			break;
	                		}
                		}
                	}
                }
        	}
            
            if(iiTaped >= 0 && jjTaped >= 0) {
                if(pSceneTouchEvent.isActionDown()) {
                    this.touchesBegan(iiTaped, jjTaped);
                } else if (pSceneTouchEvent.isActionMove()) {
                    this.touchesMoved(iiTaped, jjTaped);
                }
            }
        }
		
		// Always returns false. The scene has no further handling for the event anyway.
		return false;
	}
	
	/**
	 * Starts a new chain at the touched block. It plays the pop sound, resets the mask to just
	 * that cell and makes it the head. A special item selects its whole column, its whole row or a
	 * 5-by-5 square around it at once.
	 */
	private void touchesBegan(int iiTaped, int jjTaped)
	{
		Debug.d("Touches Began ("+iiTaped+","+jjTaped+")");
		
		// A touch during the cooldown after a clear, or during a row's rise, is dropped, and so is
		// any touch while a chain is already active.
		if(bMain == true || bPaused == true || bGameOver == true || bTapping == true || bNewLining == true)
		{
			return;
		}
		
		
		totalCount = 0;
		prevI = -1;
		prevJ = -1;
		
		if(iiTaped >= 0 && jjTaped >= 0)
		{
			bTapping = true;
			iTapping = 0;
			
			if(bSound == true)
			{
				mPopSound.play();
			}
		}
		else 
		{
			return;
		}
		
		int iii, jjj;
		
		for(iii = 0; iii < row; iii++)
		{
			for(jjj = 0; jjj < col; jjj++)
			{
				// Clears every earlier selection so the chain starts from this one cell only.
				boolIndex[iii][jjj] = -1;
			}
		}
		
		totalCount = 1;
		
		boolIndex[iiTaped][jjTaped] = 1;
		
		prevI = iiTaped;
		prevJ = jjTaped;
		
		if(boolIndex[iiTaped][jjTaped] > 0) // Special items select extra blocks 
		{
			// The loop counts the tapped cell a second time, because it is occupied and already in
			// the mask. For example, a column of 5 blocks leaves totalCount at 6, but touchesEnded
			// recounts the mask and scores 5.
			if(blockTiledSprite[iiTaped][jjTaped].getCurrentTileIndex() == 8) 
			{
				for(int ii=0; ii<row; ii++)
				{
					if(blockTiledSprite[ii][jjTaped].getCurrentTileIndex() > 0)
					{
						totalCount += 1;
						
						boolIndex[ii][jjTaped] = 1;
					}
				}
				
				return;
			}
			
			if(blockTiledSprite[iiTaped][jjTaped].getCurrentTileIndex() == 9) 
			{
				for(int jj=0; jj<col; jj++)
				{
					if(blockTiledSprite[iiTaped][jj].getCurrentTileIndex() > 0)
					{
						totalCount += 1;
						
						boolIndex[iiTaped][jj] = 1;
					}
				}
				
				return;
			}
			
			if(blockTiledSprite[iiTaped][jjTaped].getCurrentTileIndex() == 10)
			{
				// The bomb covers rows and columns within 2 of the tap, clipped to the board. At
				// corner (10, 0), for example, that is rows 8 to 10 by columns 0 to 2, at most 9
				// cells.
				for(int ii=iiTaped-2; ii<=iiTaped+2; ii++)
				{
					if(ii >= 0 && ii < row)
					{
						for(int jj=jjTaped-2; jj<=jjTaped+2; jj++)
						{
							if(jj >= 0 && jj < col)
							{
								if(blockTiledSprite[ii][jj].getCurrentTileIndex() > 0)
								{
									totalCount += 1;
									
									boolIndex[ii][jj] = 1;
								}
							}
						}
					}
				}
				
				return;
			}
		}
	}
	
	/**
	 * Extends the chain when the finger slides onto an occupied neighbour of the head. The new
	 * cell is accepted if it matches the head's kind, or if either of the two is a special item.
	 * It draws a link tile pointing back to the head and applies any special item's extra
	 * selection. If no chain exists yet, it starts one the way touchesBegan does.
	 */
	private void touchesMoved(int iiTaped, int jjTaped)
	 {
		Debug.d("Touches Moved ("+iiTaped+","+jjTaped+")");
		
		// Drags during the tap cooldown (iTapping above 0) are ignored. A chain that ends resets
		// totalCount when tapping ends, so a later drag onto a block starts a new one.
		if(iTapping > 0 || (bTapping == false && totalCount != 0))
		{
			return;
		}
		
		int ii, jj;
		
		ii = -1;
		jj = -1;
		
		// A non-zero count means a chain exists and this move may extend it. The branch at the end
		// handles a drag that began on empty space and only now reached a block.
		if(totalCount != 0)
		{
			// The double loop settles on the touched cell only, because every break path requires
			// ti == iiTaped and tj == jjTaped. ii and jj stay -1 unless that cell is occupied,
			// differs from the head, and passes one of the three kind rules below.
			for(int ti = 0; ti < row; ti++)
			{
				for(int tj = 0; tj < col; tj++)
				{
					if(prevI < 0 || prevJ < 0)
					{
						break;
					}
					
					if( ! (ti == prevI && tj == prevJ))
					{
						if(blockTiledSprite[ti][tj].getCurrentTileIndex() > 0)
						{
		    				// The touched cell is accepted if it is a special item, if the head is
		    				// a special item, or if both have the same tile kind. Any special item
		    				// therefore links to anything.
		    				if(blockTiledSprite[ti][tj].getCurrentTileIndex() == 8 || blockTiledSprite[ti][tj].getCurrentTileIndex() == 9 || blockTiledSprite[ti][tj].getCurrentTileIndex() == 10)
		    				{
		    					if(iiTaped == ti && jjTaped == tj)
		                		{
		                			ii = ti;
		                			jj = tj;
		                			
		                			break;
		                		}
		    				}
		    				
		    				if(blockTiledSprite[prevI][prevJ].getCurrentTileIndex() == 8 || blockTiledSprite[prevI][prevJ].getCurrentTileIndex() == 9 || blockTiledSprite[prevI][prevJ].getCurrentTileIndex() == 10)
		    				{
		    					if(iiTaped == ti && jjTaped == tj)
		                		{
		                			ii = ti;
		                			jj = tj;
		                			
		                			break;
		                		}
		    				}
		    				
		    				if(blockTiledSprite[ti][tj].getCurrentTileIndex() == blockTiledSprite[prevI][prevJ].getCurrentTileIndex())
		            		{
		    					if(iiTaped == ti && jjTaped == tj)
		                		{
		                			ii = ti;
		                			jj = tj;
		                			
		                			break;
		                		}
		            		}
						}
					}
				}
			}
			
            if(ii >= 0 && jj >= 0)
            {
            	
            }
            else 
            {
            	return;
            }
			
			if(this.boolIndex[ii][jj] < 0)
			{
				// The new cell must be one of the head's eight neighbours, diagonals included. A
				// cell further away is ignored, and the finger has to come back next to the head.
				if(ii >= prevI-1 && ii <= prevI+1 && jj >= prevJ-1 && jj <= prevJ+1 )
				{
					if(bSound == true)
					{
						mPopSound.play();
					}
					
					// The link tile on the new cell encodes where the head lies. Directions from
					// head to new cell map as up-left 5, up 6, up-right 7, left 4, right 8,
					// down-left 3, down 2 and down-right 1. For example, a head at (5,3) and a new
					// cell at (4,3) gives tile 6.
					if(ii == prevI-1)
					{
						if(jj == prevJ-1)
						{
							linkTiledSprite[ii][jj].setCurrentTileIndex(5);
						}
						else if(jj == prevJ)
						{
							linkTiledSprite[ii][jj].setCurrentTileIndex(6);
						}
						else // if(jj == prevJ+1)
						{
							linkTiledSprite[ii][jj].setCurrentTileIndex(7);
						}
					}
					else if(ii == prevI)
					{
						if(jj == prevJ-1)
						{
							linkTiledSprite[ii][jj].setCurrentTileIndex(4);
						}
						else // if(jj == prevJ+1)
						{
							linkTiledSprite[ii][jj].setCurrentTileIndex(8);
						}
					}
					else // if(ii == prevI+1)
					{
						if(jj == prevJ-1)
						{
							linkTiledSprite[ii][jj].setCurrentTileIndex(3);
						}
						else if(jj == prevJ)
						{
							linkTiledSprite[ii][jj].setCurrentTileIndex(2);
						}
						else // if(jj == prevJ+1)
						{
							linkTiledSprite[ii][jj].setCurrentTileIndex(1);
						}
					}
					
					totalCount += 1;
					
					boolIndex[ii][jj] = 1;
					
					prevI = ii;
					prevJ = jj;
				}
				else
				{
					return;
				}
			}
			else 
			{
				// Already selected: only move the head of the chain 
				prevI = ii;
				prevJ = jj;
				
				return;
			}
			
			// Only reached after a new cell joins, and that cell is now the head. A special item
			// there adds its column, row or 5-by-5 area to the selection, with the same double
			// count as in touchesBegan.
			if(boolIndex[iiTaped][jjTaped] > 0) // Special items select extra blocks 
			{
				if(blockTiledSprite[prevI][prevJ].getCurrentTileIndex() == 8) 
				{
					for(int tmpI=0; tmpI<row; tmpI++)
					{
						if(blockTiledSprite[tmpI][prevJ].getCurrentTileIndex() > 0)
						{
							totalCount += 1;
							
							boolIndex[tmpI][prevJ] = 1;
						}
					}
					
					return;
				}
				
				if(blockTiledSprite[prevI][prevJ].getCurrentTileIndex() == 9) 
				{
					for(int tmpJ=0; tmpJ<col; tmpJ++)
					{
						if(blockTiledSprite[prevI][tmpJ].getCurrentTileIndex() > 0)
						{
							totalCount += 1;
							
							boolIndex[prevI][tmpJ] = 1;
						}
					}
					
					return;
				}
				
				if(blockTiledSprite[prevI][prevJ].getCurrentTileIndex() == 10)
				{
					for(int tmpI=prevI-2; tmpI<=prevI+2; tmpI++)
					{
						if(tmpI >= 0 && tmpI < row)
						{
							for(int tmpJ=prevJ-2; tmpJ<=prevJ+2; tmpJ++)
							{
								if(tmpJ >= 0 && tmpJ < col)
								{
									if(blockTiledSprite[tmpI][tmpJ].getCurrentTileIndex() > 0)
									{
										totalCount += 1;
										
										boolIndex[tmpI][tmpJ] = 1;
									}
								}
							}
						}
					}
					
					return;
				}
			}
			
			return;
		}
		
		// Nothing selected yet: start a new selection at the touched block 
		totalCount = 0;
		
		if(iiTaped >= 0 && jjTaped >= 0)
		{
			bTapping = true;
			iTapping = 0;
			
			if(bSound == true)
			{
				mPopSound.play();
			}
		}
		else 
		{
			return;
		}
		
		for(int tmpI = 0; tmpI < row; tmpI++)
		{
			for(int tmpJ = 0; tmpJ < col; tmpJ++)
			{
				boolIndex[tmpI][tmpJ] = -1;
			}
		}
		
		totalCount = 1;
		
		boolIndex[iiTaped][jjTaped] = 1;
		
		prevI = iiTaped;
		prevJ = jjTaped;
		
		if(boolIndex[iiTaped][jjTaped] > 0) // Special items select extra blocks 
		{
			if(blockTiledSprite[iiTaped][jjTaped].getCurrentTileIndex() == 8) 
			{
				for(int tmpI=0; tmpI<row; tmpI++)
				{
					if(blockTiledSprite[tmpI][jjTaped].getCurrentTileIndex() > 0)
					{
						totalCount += 1;
						
						boolIndex[tmpI][jjTaped] = 1;
					}
				}
				
				return;
			}
			
			if(blockTiledSprite[iiTaped][jjTaped].getCurrentTileIndex() == 9) 
			{
				for(int tmpJ=0; tmpJ<col; tmpJ++)
				{
					if(blockTiledSprite[iiTaped][tmpJ].getCurrentTileIndex() > 0)
					{
						totalCount += 1;
						
						boolIndex[iiTaped][tmpJ] = 1;
					}
				}
				
				return;
			}
			
			if(blockTiledSprite[iiTaped][jjTaped].getCurrentTileIndex() == 10)
			{
				for(int tmpI=iiTaped-2; tmpI<=iiTaped+2; tmpI++)
				{
					if(tmpI >= 0 && tmpI < row)
					{
						for(int tmpJ=jjTaped-2; tmpJ<=jjTaped+2; tmpJ++)
						{
							if(tmpJ >= 0 && tmpJ < col)
							{
								if(blockTiledSprite[tmpI][tmpJ].getCurrentTileIndex() > 0)
								{
									totalCount += 1;
									
									boolIndex[tmpI][tmpJ] = 1;
								}
							}
						}
					}
				}
				
				return;
			}
		}
	}
	
	/**
	 * Runs when the finger lifts. Chains shorter than 3 with no special item are discarded.
	 * Otherwise every selected cell is cleared with effects and scored, the board is compacted
	 * down within each column and toward the centre columns, and the moved blocks slide into their
	 * new places.
	 */
	@SuppressLint("UseValueOf") private void touchesEnded()
	{
		Debug.d("Touches Ended");
		
		boolean bGotStar = false;
		int i, j;
		
		// Without an active chain, lifting the finger does nothing.
		if(bTapping == true)
		{
			for(i = 0; i < row; i++)
			{
				for(j = 0; j < col; j++)
				{
					// Links are cleared whether the chain is kept or discarded.
					linkTiledSprite[i][j].setCurrentTileIndex(0);
				}
			}
			
			
			// A special item anywhere in the selection makes even a one- or two-cell chain count.
			for(i = 0; i < row; i++) // Check if a special item is involved!! 
			{
				for(j = 0; j < col; j++)
				{
					if(boolIndex[i][j] > 0)
					{
						if(blockTiledSprite[i][j].getCurrentTileIndex() == 8 || blockTiledSprite[i][j].getCurrentTileIndex() == 9 || blockTiledSprite[i][j].getCurrentTileIndex() == 10)
						{
							bGotStar = true;
						}
					}
				}
			}
			
			// The chain is discarded without scoring, and the next touch can start a new one at
			// once, with no cooldown.
			if(totalCount < 3 && bGotStar == false)
			{
				for(i = 0; i < row; i++)
				{
					for(j = 0; j < col; j++)
					{
						boolIndex[i][j] = -1;
					}
				}
				
				bTapping = false;
				iTapping = 0;
				totalCount = 0;
				
				return;
			}
			
			int iX = 1;
			
			// Starts the cooldown that onTimer counts down, and no new touch or row can begin
			// until it ends.
			bTapping = true;
			iTapping = 1;
			
			int totalCountFinal = 0;
			
			// Recounting the mask removes the double counts that touchesBegan and touchesMoved add
			// for special items.
			for(i = 0; i < row; i++)
			{
				for(j = 0; j < col; j++)
				{
					if(boolIndex[i][j] > 0)
					{
						totalCountFinal += 1;
					}
				}
			}
			
			totalCount = totalCountFinal;
			
			if(bSound == true)
			{
				mCrackSound.play();
			}
			
			if(bSound == true && bGotStar == true)
			{
				mPowerupSound.play();
			}
			
			// Six or more cells double the points: 6 cells score 12, while 5 cells score 5.
			if(totalCount >= 6)
			{
				iX = 2;
				
				if(bSound == true)
				{
					mGoodSound.play();
				}
			}
			
			for(i = 0; i < row; i++)
			{
				for(j = 0; j < col; j++)
				{
					if(boolIndex[i][j] > 0)
					{
						if(totalCount >= 6)
						{
							// The double-score flash runs 5 frames at 150 ms each, once, and is
							// visible only while playing.
							doubleAnimatedSprite[i][j].animate(150, false, new IAnimationListener()
							{
								@Override
								public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
								{
									pAnimatedSprite.setVisible(false);
								}
								
								@Override
								public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) 
								{
									
								}
								
								@Override
								public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) 
								{
	
								}
								
								@Override
								public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount)
								{
									pAnimatedSprite.setVisible(true);
								}
							});
						}
						
						// The tile is emptied and the mask entry cleared right away. Only the
						// animations remain afterwards.
						blockTiledSprite[i][j].setCurrentTileIndex(0);
						boolIndex[i][j] = -1;
					
						// The breaking effect runs 5 frames at 100 ms each, once, over the
						// now-empty cell.
						breakingAnimatedSprite[i][j].animate(100, false, new IAnimationListener()
						{
							@Override
							public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
							{
								pAnimatedSprite.setVisible(false);
							}
							
							@Override
							public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) 
							{
								
							}
							
							@Override
							public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) 
							{
								
							}
							
							@Override
							public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount)
							{
								pAnimatedSprite.setVisible(true);
							}
						});
					}
				}
			}
			
			// For example, a 4-cell chain adds 4 points and a 7-cell chain adds 7 * 2 = 14.
			score += totalCount*iX;
			
			// The best score is saved immediately, so it survives even if the game is never
			// finished.
			if(score > bestScore)
			{
				bestScore = score;
				
				SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
				editor.putInt("bestScore", bestScore);
				editor.commit();
				
				Debug.d("bestScore saved ("+bestScore+")"); 
			}
			
			Debug.d("Score = "+score+"; Best Score = "+bestScore);
			
			set_score_digits();
			set_best_score_digits();
			
			
			//--- process the empty cells 
			int ii, jj;
			// Record where each destination cell's tile came from: a source row for moves within a
			// column and a source column for moves between columns. -1 means the tile did not
			// move, and the animation step below reads these records.
			int[][] moveYIndex = new int[row][col];
			int[][] moveXIndex = new int[row][col];
			
			for(i = 0; i < row; i++)
			{
				for(j = 0; j < col; j++)
				{
					moveYIndex[i][j] = -1;
					moveXIndex[i][j] = -1;
				}
			}
			
			// Compacts each column toward row 10. iTempTop is the highest occupied row; if the
			// column is empty it ends at 10 and nothing moves.
			for(j = 0; j < col; j++)
			{
				int iTempTop = 0;
				
				for(i = 0; i < row; i++)
				{
					iTempTop = i; 
					
					if(blockTiledSprite[i][j].getCurrentTileIndex() > 0)
					{
						break; // To find the top 
					}
				}
				
				// Walks from the bottom up, and each empty cell pulls down the nearest block above
				// it. For example, with rows 6, 7, 9 and 10 occupied and row 8 empty, row 7 drops
				// into 8 and then row 6 drops into 7. That leaves rows 7 to 10 filled and records
				// the source rows 7 and 6.
				for(i = row_1; i > iTempTop; i--)
				{
					if(blockTiledSprite[i][j].getCurrentTileIndex() <= 0)
					{
						if(i == 0)
						{
							continue;
						}
						
						for(ii = i-1; ii >= iTempTop; ii--) // Find the nearest block above 
						{
							if(blockTiledSprite[ii][j].getCurrentTileIndex() > 0)
							{
								break;
							}
						}
						
						// The index ii drops below iTempTop only if no block exists above, and
						// then nothing moves.
						if(ii >= iTempTop)
						{
							if(blockTiledSprite[ii][j].getCurrentTileIndex() > 0 && blockTiledSprite[i][j].getCurrentTileIndex() <= 0)
							{
								moveYIndex[i][j] = ii;
								
								blockTiledSprite[i][j].setCurrentTileIndex(blockTiledSprite[ii][j].getCurrentTileIndex());
								blockTiledSprite[ii][j].setCurrentTileIndex(0);
							}
						}
					}
				}
			}
			
			// Should find out if the column has blocks or not!! 
			
			boolean[] blankCol = new boolean[col];
			
			
			// Left side. For each empty column from 3 down to 1, the nearest non-empty column to
			// its left slides right into it. For example, with columns 2 and 3 empty, column 1
			// moves into 3, and then column 0 moves into 2.
			for(j = 3; j > 0; j--) // find out the first blank column 
			{
				blankCol[j] = true;
				
				for(i = 0; i < row; i++)
				{
					if(blockTiledSprite[i][j].getCurrentTileIndex() > 0)
					{
						blankCol[j] = false;
						
						break;
					}
				}
				
				if(blankCol[j] == true && j != 0)
				{
					for(jj = j-1; jj >= 0; jj--)
					{
						blankCol[jj] = true;
						
						for(i = 0; i < row; i++)
						{
							if(blockTiledSprite[i][jj].getCurrentTileIndex() > 0)
							{
								blankCol[jj] = false;
								
								break;
							}
						}
						
						if(blankCol[jj] == false)
						{
							break;
						}
					}
					
					if(jj >= 0)
					{
						if(blankCol[j] == true && blankCol[jj] == false)
						{
							for(i = 0; i < row; i++)
							{
								if(blockTiledSprite[i][jj].getCurrentTileIndex() > 0)
								{
									moveXIndex[i][j] = jj;
									
									blockTiledSprite[i][j].setCurrentTileIndex(blockTiledSprite[i][jj].getCurrentTileIndex());
									blockTiledSprite[i][jj].setCurrentTileIndex(0);
								}
							}
						}
					}
				}
			}
			
			
			// Right side. Columns 4 and 5, if empty, take the nearest non-empty column to their
			// right, which moves the blocks left toward the centre.
			for(j = 4; j < col_1; j++) // find out the first blank column 
			{
				blankCol[j] = true;
				
				for(i = 0; i < row; i++)
				{
					if(blockTiledSprite[i][j].getCurrentTileIndex() > 0)
					{
						blankCol[j] = false;
						
						break;
					}
				}
				
				if(blankCol[j] == true && j != col_1)
				{
					for(jj = j+1; jj < col; jj++)
					{
						blankCol[jj] = true;
						
						for(i = 0; i < row; i++)
						{
							if(blockTiledSprite[i][jj].getCurrentTileIndex() > 0)
							{
								blankCol[jj] = false;
								
								break;
							}
						}
						
						if(blankCol[jj] == false)
						{
							break;
						}
					}
					
					if(jj < col)
					{
						if(blankCol[j] == true && blankCol[jj] == false)
						{
							for(i = 0; i < row; i++)
							{
								if(blockTiledSprite[i][jj].getCurrentTileIndex() > 0)
								{
									moveXIndex[i][j] = jj;
									
									blockTiledSprite[i][j].setCurrentTileIndex(blockTiledSprite[i][jj].getCurrentTileIndex());
									blockTiledSprite[i][jj].setCurrentTileIndex(0);
								}
							}
						}
					}
				}
			}
			
			// Animate the moved blocks 
			
			
			for(i = row_1; i >= 0; i--)
			{
				// For each cell filled by a move, the sprite starts at the source position and
				// slides home. The loop covers rows bottom to top, over columns 3 down to 1 and
				// then 4 and 5.
				for(j = 3; j > 0; j--)
				{
					if(moveYIndex[i][j] >= 0 || moveXIndex[i][j] >= 0)
					{
						// A move within a column starts at the source row's y and falls after a
						// 0.1 s delay, over 0.1 s.
						if(moveYIndex[i][j] >= 0 && moveXIndex[i][j] < 0)
						{
							float tempY = blockTiledSprite[i][j].getY();
							blockTiledSprite[i][j].setPosition(blockTiledSprite[i][j].getX(), blockTiledSprite[moveYIndex[i][j]][j].getY());
							
							DelayModifier delayMod1 = new DelayModifier(0.1f);
			            	MoveYModifier modY1 = new MoveYModifier(0.1f, blockTiledSprite[i][j].getY(), tempY);
							SequenceEntityModifier seqModifier1 = new SequenceEntityModifier(delayMod1, modY1);
							blockTiledSprite[i][j].registerEntityModifier(seqModifier1);
						}
						else if(moveYIndex[i][j] < 0 && moveXIndex[i][j] >= 0)
						{
							// A move between columns waits 0.2 s, until after any falls, and then
							// slides sideways over 0.1 s.
							float tempX = blockTiledSprite[i][j].getX();
							
							blockTiledSprite[i][j].setPosition(blockTiledSprite[i][moveXIndex[i][j]].getX(), blockTiledSprite[i][j].getY());
							
							DelayModifier delayMod2 = new DelayModifier(0.2f);
		            		MoveXModifier modX2 = new MoveXModifier(0.1f, blockTiledSprite[i][j].getX(), tempX);
							SequenceEntityModifier seqModifier2 = new SequenceEntityModifier(delayMod2, modX2);
							blockTiledSprite[i][j].registerEntityModifier(seqModifier2);
						}
						else if(moveYIndex[i][j] >= 0 && moveXIndex[i][j] >= 0)
						{
							// A cell that moved both ways starts at the sprite stored at [source
							// row][source column]. It falls first and then slides sideways, each
							// step taking 0.1 s after a 0.1 s delay.
							float tempX = blockTiledSprite[i][j].getX();
							float tempY = blockTiledSprite[i][j].getY();
							blockTiledSprite[i][j].setPosition(blockTiledSprite[moveYIndex[i][j]][moveXIndex[i][j]].getX(), blockTiledSprite[moveYIndex[i][j]][moveXIndex[i][j]].getY());
							
							DelayModifier delayMod3 = new DelayModifier(0.1f);
		            		MoveYModifier modY3 = new MoveYModifier(0.1f, blockTiledSprite[i][j].getY(), tempY);
		            		MoveXModifier modX3 = new MoveXModifier(0.1f, blockTiledSprite[i][j].getX(), tempX);
		            		SequenceEntityModifier seqModifier3 = new SequenceEntityModifier(delayMod3, modY3, modX3);
							blockTiledSprite[i][j].registerEntityModifier(seqModifier3);
						}
						
						moveXIndex[i][j] = -1;
						moveYIndex[i][j] = -1;
					}
				}
				
				for(j = 4; j < col_1; j++)
				{
					if(moveYIndex[i][j] >= 0 || moveXIndex[i][j] >= 0)
					{
						if(moveYIndex[i][j] >= 0 && moveXIndex[i][j] < 0)
						{
							float tempY = blockTiledSprite[i][j].getY();
							blockTiledSprite[i][j].setPosition(blockTiledSprite[i][j].getX(), blockTiledSprite[moveYIndex[i][j]][j].getY());
							
							DelayModifier delayMod1 = new DelayModifier(0.1f);
			            	MoveYModifier modY1 = new MoveYModifier(0.1f, blockTiledSprite[i][j].getY(), tempY);
							SequenceEntityModifier seqModifier1 = new SequenceEntityModifier(delayMod1, modY1);
							blockTiledSprite[i][j].registerEntityModifier(seqModifier1);
						}
						else if(moveYIndex[i][j] < 0 && moveXIndex[i][j] >= 0)
						{
							float tempX = blockTiledSprite[i][j].getX();
							
							blockTiledSprite[i][j].setPosition(blockTiledSprite[i][moveXIndex[i][j]].getX(), blockTiledSprite[i][j].getY());
							
							DelayModifier delayMod2 = new DelayModifier(0.2f);
		            		MoveXModifier modX2 = new MoveXModifier(0.1f, blockTiledSprite[i][j].getX(), tempX);
							SequenceEntityModifier seqModifier2 = new SequenceEntityModifier(delayMod2, modX2);
							blockTiledSprite[i][j].registerEntityModifier(seqModifier2);
						}
						else if(moveYIndex[i][j] >= 0 && moveXIndex[i][j] >= 0)
						{
							float tempX = blockTiledSprite[i][j].getX();
							float tempY = blockTiledSprite[i][j].getY();
							blockTiledSprite[i][j].setPosition(blockTiledSprite[moveYIndex[i][j]][moveXIndex[i][j]].getX(), blockTiledSprite[moveYIndex[i][j]][moveXIndex[i][j]].getY());
							
							DelayModifier delayMod3 = new DelayModifier(0.1f);
		            		MoveYModifier modY3 = new MoveYModifier(0.1f, blockTiledSprite[i][j].getY(), tempY);
		            		MoveXModifier modX3 = new MoveXModifier(0.1f, blockTiledSprite[i][j].getX(), tempX);
		            		SequenceEntityModifier seqModifier3 = new SequenceEntityModifier(delayMod3, modY3, modX3);
							blockTiledSprite[i][j].registerEntityModifier(seqModifier3);
						}
						
						moveXIndex[i][j] = -1;
						moveYIndex[i][j] = -1;
					}
				}
			}
		}
	}
	
	/**
	 * Dispatches every button touch by its tag. It plays the tap sound when sound is on, and then
	 * either changes screens, toggles audio, opens a store link or pushes a new row.
	 */
	private void onBtnClicked(final Sprite btn)
	{
		int tag = btn.getTag();
		
		switch(tag)
		{	
			case BTN_PLAY:
				Debug.d("BTN_PLAY");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				// Points the board at theme set 1. Play 2 and play 3 do the same with their sets
				// before doGamePlay shows the board.
				for(int ii=0; ii<row; ii++)
				{
					for(int jj=0; jj<col; jj++)
					{
						blockTiledSprite[ii][jj] = blockTiledSprite1[ii][jj];
					}
				}
				
				doGamePlay();
				break;
				
			case BTN_PLAY2:
				Debug.d("BTN_PLAY2");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				for(int ii=0; ii<row; ii++)
				{
					for(int jj=0; jj<col; jj++)
					{
						blockTiledSprite[ii][jj] = blockTiledSprite2[ii][jj];
					}
				}
				
				doGamePlay();
				break;
				
			case BTN_PLAY3:
				Debug.d("BTN_PLAY3");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				for(int ii=0; ii<row; ii++)
				{
					for(int jj=0; jj<col; jj++)
					{
						blockTiledSprite[ii][jj] = blockTiledSprite3[ii][jj];
					}
				}
				
				doGamePlay();
				break;
				
			case BTN_MORE:
				Debug.d("BTN_MORE");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				
				if(theStore == 888)
				{
					intent.setData(Uri.parse("market://search?q=pub:Privalio"));
				}
				else 
				{
					intent.setData(Uri.parse("samsungapps://ProductDetail/com.privalio.swipefruits2"));
				}
				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				{
					intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e) // No store app on this device 
				{
					Debug.e(e);
				}
				
				break;
				
			case BTN_RATE:
				Debug.d("BTN_RATE");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				// Same listing link as the "Rate It!" choice in the review dialog, but the "rated"
				// countdown is left unchanged.
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				
				if(theStore == 888)
				{
					intent2.setData(Uri.parse("market://details?id=com.privalio.swipefruits2")); // project package name 
				}
				else 
				{
					intent2.setData(Uri.parse("samsungapps://ProductDetail/com.privalio.swipefruits2"));
				}
				
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				{
					intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				
				try
				{
					startActivity(intent2);
				}
				catch (ActivityNotFoundException e) // No store app on this device 
				{
					Debug.e(e);
				}
				
				break;
				
			case BTN_MUSIC:
				Debug.d("BTN_MUSIC");
				
				// Only pauses the music, so BTN_MUSIC_OFF can resume it from the same position.
				// bMusic tells the lifecycle handlers not to restart it.
				bMusic = false;
				
				mMusic.pause();
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				mMusicBtn.setVisible(false);
				mMusicBtnOff.setVisible(true);
				
				break;
				
			case BTN_MUSIC_OFF:
				Debug.d("BTN_MUSIC_OFF");
				
				bMusic = true;
				
				mMusic.play();
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				mMusicBtn.setVisible(true);
				mMusicBtnOff.setVisible(false);
				
				break;
				
			case BTN_SOUND:
				Debug.d("BTN_SOUND");
				
				// Turning sound off plays no tap. Every other sound in the game checks bSound
				// before it plays.
				bSound = false;
				
				mSoundBtn.setVisible(false);
				mSoundBtnOff.setVisible(true);
				
				break;
				
			case BTN_SOUND_OFF:
				Debug.d("BTN_SOUND_OFF");
				
				bSound = true;
				
				// Plays the tap without checking bSound, since sound has just been turned on.
				mTapSound.play();
				
				mSoundBtn.setVisible(true);
				mSoundBtnOff.setVisible(false);
				
				break;
				
			case BTN_MAIN:
				Debug.d("BTN_MAIN");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				doBackToMain();
				
				break;
				
			case BTN_ARROW: // ArrowBtn 
				Debug.d("BTN_ARROW");
				
				// Refuses to push a row during a chain, a cooldown or a rise. genTimerCount is not
				// reset, so the next automatic row keeps its schedule.
				if(bTapping == true || bNewLining == true)
				{
					return;
				}
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				generateNewLine();
				
				break;
				
			case BTN_PAUSE:
				Debug.d("BTN_PAUSE");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				// bPaused stops onTimer and board touches. The overlay shows main, resume and
				// retry, plus the audio toggle that matches the current settings.
				bPaused = true;
				
				mMainBtn.setVisible(true);
				mArrowBtn.setVisible(false);
				mPauseBtn.setVisible(false);
				mResumeBtn.setVisible(true);
				mRetryBtn.setVisible(true);
				mGamePausedSprite.setVisible(true);
				mGreySprite.setVisible(true);
				
				if(bSound == true)
				{
					mSoundBtn.setVisible(true);
					mSoundBtnOff.setVisible(false);
				}
				else 
				{
					mSoundBtn.setVisible(false);
					mSoundBtnOff.setVisible(true);
				}
				
				if(bMusic == true)
				{
					mMusicBtn.setVisible(true);
					mMusicBtnOff.setVisible(false);
				}
				else 
				{
					mMusicBtn.setVisible(false);
					mMusicBtnOff.setVisible(true);
				}
				
				
				break;
				
			case BTN_AD1:
				Debug.d("BTN_AD1");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				// Opens a store page for another app; the same URI is used for either store
				// setting.
				Intent intent3 = new Intent(Intent.ACTION_VIEW);
				
				if(theStore == 888)
				{
					intent3.setData(Uri.parse("market://details?id=com.privalio.candypoppop")); 
				}
				else 
				{
					intent3.setData(Uri.parse("market://details?id=com.privalio.candypoppop"));
				}
				
				intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				{
					intent3.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				
				try
				{
					startActivity(intent3);
				}
				catch (ActivityNotFoundException e) // No store app on this device 
				{
					Debug.e(e);
				}
				
				break;
				
			case BTN_AD2:
				Debug.d("BTN_AD2");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				Intent intent4 = new Intent(Intent.ACTION_VIEW);
				
				if(theStore == 888)
				{
					intent4.setData(Uri.parse("market://details?id=com.privalio.connect10")); 
				}
				else 
				{
					intent4.setData(Uri.parse("market://details?id=com.privalio.connect10"));
				}
				
				intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				{
					intent4.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				
				try
				{
					startActivity(intent4);
				}
				catch (ActivityNotFoundException e) // No store app on this device 
				{
					Debug.e(e);
				}
				
				break;
				
			case BTN_AD3:
				Debug.d("BTN_AD3");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				Intent intent5 = new Intent(Intent.ACTION_VIEW);
				
				if(theStore == 888)
				{
					intent5.setData(Uri.parse("market://details?id=com.privalio.owljump")); 
				}
				else 
				{
					intent5.setData(Uri.parse("market://details?id=com.privalio.owljump"));
				}
				
				intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				{
					intent5.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				
				try
				{
					startActivity(intent5);
				}
				catch (ActivityNotFoundException e) // No store app on this device 
				{
					Debug.e(e);
				}
				
				break;
				
			case BTN_RESUME:
				Debug.d("BTN_RESUME");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				// Clears the pause and restores the in-game buttons. Timing resumes where
				// genTimerCount stopped.
				bPaused = false;
				
				mMainBtn.setVisible(false);
				mArrowBtn.setVisible(true);
				mAdBtn1.setVisible(false);
				mAdBtn2.setVisible(false);
				mAdBtn3.setVisible(false);
				mPauseBtn.setVisible(true);
				mResumeBtn.setVisible(false);
				mRetryBtn.setVisible(false);
				mSoundBtn.setVisible(false);
				mSoundBtnOff.setVisible(false);
				mMusicBtn.setVisible(false);
				mMusicBtnOff.setVisible(false);
				mGamePausedSprite.setVisible(false);
				mGreySprite.setVisible(false);
				
				break;
				
			case BTN_RETRY:
				Debug.d("BTN_RETRY");
				
				if(bSound == true)
				{
					mTapSound.play();
				}
				
				doRetry();
				
				break;
				
			default:
				break;
		}
	}
	
	//-------------------------------------------------------------------------------------
	// <Sounds>
	//-------------------------------------------------------------------------------------
	
	private void loadSounds()
	{
		// Loads every effect and the music from the app's assets. An IOException leaves the
		// remaining sounds null and the audio flags unchanged.
		try 
		{
			mTapSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/aTap.ogg");
			mReadyGoSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/readygo.ogg");
			mLoseSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/lose.ogg");
			mCrackSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/crack.ogg");
			mPowerupSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/powerup.ogg");
			mGoodSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/good.ogg");
			mPopSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "mfx/pop.ogg");
			mMusic = MusicFactory.createMusicFromAsset(this.getEngine().getMusicManager(), this, "mfx/music.ogg");
	        
			// Music loops and starts at once, so it also plays on the menu.
			mMusic.setLooping(true);
			mMusic.play();
	        
			bMusic = true;
	        bSound = true;
		} 
		catch (IOException e) 
		{
			Debug.e(e);
		}
	}
	
	/**
	 * Resets every flag and counter and clears the selection mask. It runs only from
	 * onCreateResources, before the scene exists, so it touches no sprite.
	 */
	private void setIni()
	{
		bMain = true;
		bPaused = false;
		bGameOver = false;
		bTapping = false;
		bNewLining = false;
		bMusic = true;
		bSound = true;
		
		genTimerCount = 0;
		iTapping = 0;
		iNewLining = 0;
		score = 0;
		
		curTypeMax = 3; // base type 
		
		totalCount = 0;
		prevI = -1;
		prevJ = -1;
		
		int i, j;
		
		for(i = 0; i < row; i++)
		{
			for(j = 0; j < col; j++)
			{
				boolIndex[i][j] = -1;
			}
		}
	}
	
	/**
	 * Restarts a game on the current theme after a pause or a game over. It keeps the best score
	 * and the music state, clears the board, mask and links, and resets the score display to zero.
	 */
	private void doRetry()
	{
		if(bSound == true)
		{
			mReadyGoSound.play();
		}
		
		bMain = false;
		bPaused = false;
		bGameOver = false;
		bTapping = false;
		bNewLining = false;
		
		mMainBtn.setVisible(false);
		mArrowBtn.setVisible(true);
		mAdBtn1.setVisible(false);
		mAdBtn2.setVisible(false);
		mAdBtn3.setVisible(false);
		mPauseBtn.setVisible(true);
		mResumeBtn.setVisible(false);
		mRetryBtn.setVisible(false);
		mSoundBtn.setVisible(false);
		mSoundBtnOff.setVisible(false);
		mMusicBtn.setVisible(false);
		mMusicBtnOff.setVisible(false);
		mGamePausedSprite.setVisible(false);
		mGameOverSprite.setVisible(false);
		mGreySprite.setVisible(false);
		
		// Starting at 16 instead of 0 brings the first row after 12 ticks, or 1.2 s, instead of
		// 2.8 s.
		genTimerCount = 16;
		iTapping = 0;
		iNewLining = 0;
		score = 0;
		
		curTypeMax = 3; // base type 
		
		set_score_digits();
		
		totalCount = 0;
		prevI = -1;
		prevJ = -1;
		
		int ii, jj;
		
		for(ii = 0; ii < row; ii++)
		{
			for(jj = 0; jj < col; jj++)
			{
				boolIndex[ii][jj] = -1;
				
				// Only the active theme set is cleared, because blockTiledSprite points to it.
				blockTiledSprite[ii][jj].setCurrentTileIndex(0);
				
				linkTiledSprite[ii][jj].setCurrentTileIndex(0);
				
				frameSprite[ii][jj].setVisible(false);
			}
		}
	}
	
	/**
	 * Starts play from the menu. The board is not cleared here; it starts empty, and doBackToMain
	 * empties it before returning to the menu.
	 */
	private void doGamePlay()
	{
		if(bSound == true)
		{
			mReadyGoSound.play();
		}
		
		genTimerCount = 16;
		
		bMain = false;
		bPaused = false;
		bGameOver = false;
		bTapping = false;
		bNewLining = false;
		
		mMainSprite.setVisible(false);
		mGamePausedSprite.setVisible(false);
		mGameOverSprite.setVisible(false);
		mGreySprite.setVisible(false);
		mPlayBtn.setVisible(false);
		mPlayBtn2.setVisible(false);
		mPlayBtn3.setVisible(false);
		mMoreBtn.setVisible(false);
		mRateBtn.setVisible(false);
		mSoundBtn.setVisible(false);
		mSoundBtnOff.setVisible(false);
		mMusicBtn.setVisible(false);
		mMusicBtnOff.setVisible(false);
		mArrowBtn.setVisible(true);
		mAdBtn1.setVisible(false);
		mAdBtn2.setVisible(false);
		mAdBtn3.setVisible(false);
		mPauseBtn.setVisible(true);
		mTopSprite.setVisible(true);
		
		// The audio toggles move from their menu places into the pause and game-over overlay;
		// doBackToMain moves them back.
		mSoundBtn.setPosition(328, 489);
		mSoundBtnOff.setPosition(328, 489);
		
		mMusicBtn.setPosition(80, 489);
		mMusicBtnOff.setPosition(80, 489);
		
		score = 0;
		curTypeMax = 3; // base type 
		set_score_digits();
		set_best_score_digits();
	}
	
	
	/**
	 * Returns to the menu from a pause or a game over. It restores the menu buttons, hides all
	 * in-game sprites and puts the audio toggles back in place. It also resets counters, clears
	 * the board, and blanks both digit rows, the best score included; doGamePlay redraws the best
	 * score from bestScore.
	 */
	private void doBackToMain()
	{
		bMain = true;
		bPaused = false;
		bGameOver = false;
		bTapping = false;
		bNewLining = false;
		
		mMainSprite.setVisible(true);
		mPlayBtn.setVisible(true);
		mPlayBtn2.setVisible(true);
		mPlayBtn3.setVisible(true);
		mMoreBtn.setVisible(true);
		mRateBtn.setVisible(true);
		
		if(bSound == true)
		{
			mSoundBtn.setVisible(true);
			mSoundBtnOff.setVisible(false);
		}
		else 
		{
			mSoundBtn.setVisible(false);
			mSoundBtnOff.setVisible(true);
		}
		
		if(bMusic == true)
		{
			mMusicBtn.setVisible(true);
			mMusicBtnOff.setVisible(false);
		}
		else 
		{
			mMusicBtn.setVisible(false);
			mMusicBtnOff.setVisible(true);
		}
		
		mMainBtn.setVisible(false);
		mArrowBtn.setVisible(false);
		mAdBtn1.setVisible(false);
		mAdBtn2.setVisible(false);
		mAdBtn3.setVisible(false);
		mPauseBtn.setVisible(false);
		mResumeBtn.setVisible(false);
		mRetryBtn.setVisible(false);
		mTopSprite.setVisible(false);
		mGamePausedSprite.setVisible(false);
		mGameOverSprite.setVisible(false);
		mGreySprite.setVisible(false);
		
		mSoundBtn.setPosition(400, 620);
		mSoundBtnOff.setPosition(400, 620);
		
		mMusicBtn.setPosition(400, 540);
		mMusicBtnOff.setPosition(400, 540);
		
		genTimerCount = 0;
		iTapping = 0;
		iNewLining = 0;
		score = 0;
		
		curTypeMax = 3; // base type 
		
		int ii;
		
		for(ii = 0; ii < col; ii++)
		{
			scoreTiledSprite[ii].setCurrentTileIndex(0);
			bestScoreTiledSprite[ii].setCurrentTileIndex(0);
		}
		
		totalCount = 0;
		prevI = -1;
		prevJ = -1;
		
		int jj;
		
		for(ii = 0; ii < row; ii++)
		{
			for(jj = 0; jj < col; jj++)
			{
				boolIndex[ii][jj] = -1;
				
				blockTiledSprite[ii][jj].setCurrentTileIndex(0);
				
				linkTiledSprite[ii][jj].setCurrentTileIndex(0);
				
				frameSprite[ii][jj].setVisible(false);
			}
		}
	}
	
	/**
	 * Pauses the banner and the music when the activity leaves the foreground, and turns a running
	 * game into a paused one so that it waits behind the overlay.
	 */
	@Override
	public final void onPause() 
	{
		// The banner is paused before the created check, since it exists as soon as the content
		// view does.
		if (adView != null) 
        {
            adView.pause();
        }
		
		super.onPause();
		
		if(created != 12345)
		{
			Debug.d("66666 onPause not ready"); 
			
			return;
		}
		
		// bMusic stays true, so onResume and a regained focus know to restart the music.
		if(mMusic != null && bMusic == true) 
		{
			mMusic.pause();
		}
		
		// Only a game in progress is paused. The menu, an existing pause and a game over are left
		// as they are.
		if(bMain == false && bPaused == false && bGameOver == false)
		{
			if(mMainBtn == null)
			{
				return;
			}
			else if(mArrowBtn == null)
			{
				return;
			}
			else if(mPauseBtn == null)
			{
				return;
			}
			else if(mResumeBtn == null)
			{
				return;
			}
			else if(mRetryBtn == null)
			{
				return;
			}
			else if(mGamePausedSprite == null)
			{
				return;
			}
			else if(mGreySprite == null)
			{
				return;
			}
			else if(mSoundBtn == null)
			{
				return;
			}
			else if(mSoundBtnOff == null)
			{
				return;
			}
			else if(mMusicBtn == null)
			{
				return;
			}
			else if(mMusicBtnOff == null)
			{
				return;
			}
			
			bPaused = true;
			
			mMainBtn.setVisible(true);
			mArrowBtn.setVisible(false);
			mPauseBtn.setVisible(false);
			mResumeBtn.setVisible(true);
			mRetryBtn.setVisible(true);
			mGamePausedSprite.setVisible(true);
			mGreySprite.setVisible(true);
			
			if(bSound == true)
			{
				mSoundBtn.setVisible(true);
				mSoundBtnOff.setVisible(false);
			}
			else 
			{
				mSoundBtn.setVisible(false);
				mSoundBtnOff.setVisible(true);
			}
			
			if(bMusic == true)
			{
				mMusicBtn.setVisible(true);
				mMusicBtnOff.setVisible(false);
			}
			else 
			{
				mMusicBtn.setVisible(false);
				mMusicBtnOff.setVisible(true);
			}
		}
		
		Debug.d("66666 onPause"); 
	}

	/**
	 * Resumes the banner and the music, and clears any pause, including one set by the pause
	 * button or by onPause. The game therefore continues as soon as the activity returns.
	 */
	@Override
	public final void onResume() 
	{
		super.onResume();
		
		if(created != 12345)
		{
			Debug.d("66666 onResume not ready"); 
			
			return;
		}

		if (adView != null) 
        {
            adView.resume();
        }
		
		if(mMusic != null && bMusic == true) 
		{
			mMusic.play();
		}
		
		if(bPaused == true && mMainBtn != null && mPauseBtn != null && mResumeBtn != null && mRetryBtn != null
				&& mGamePausedSprite != null && mGreySprite != null && mSoundBtn != null && mSoundBtnOff != null
				&& mMusicBtn != null && mMusicBtnOff != null)
		{
			bPaused = false;
			
			mMainBtn.setVisible(false);
			mArrowBtn.setVisible(true);
			mAdBtn1.setVisible(false);
			mAdBtn2.setVisible(false);
			mAdBtn3.setVisible(false);
			mPauseBtn.setVisible(true);
			mResumeBtn.setVisible(false);
			mRetryBtn.setVisible(false);
			mSoundBtn.setVisible(false);
			mSoundBtnOff.setVisible(false);
			mMusicBtn.setVisible(false);
			mMusicBtnOff.setVisible(false);
			mGamePausedSprite.setVisible(false);
			mGreySprite.setVisible(false);
		}
		
		Debug.d("66666 onResume"); 
	}
	
	/**
	 * Pauses the game and music when the window loses focus, for example to a dialog or the
	 * notification shade, and unpauses them when focus returns. The same rules as onPause and
	 * onResume apply.
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		if(created != 12345)
		{
			Debug.d("66666 onWindowFocusChanged not ready");
			
			return;
		}
		
		if(hasFocus)
		{
			if(mMusic != null && bMusic == true) 
			{
				mMusic.play();
			}
			
			if(bPaused == true && mMainBtn != null && mPauseBtn != null && mResumeBtn != null && mRetryBtn != null
					&& mGamePausedSprite != null && mGreySprite != null && mSoundBtn != null && mSoundBtnOff != null
					&& mMusicBtn != null && mMusicBtnOff != null)
			{
				bPaused = false;
				
				mMainBtn.setVisible(false);
				mArrowBtn.setVisible(true);
				mAdBtn1.setVisible(false);
				mAdBtn2.setVisible(false);
				mAdBtn3.setVisible(false);
				mPauseBtn.setVisible(true);
				mResumeBtn.setVisible(false);
				mRetryBtn.setVisible(false);
				mSoundBtn.setVisible(false);
				mSoundBtnOff.setVisible(false);
				mMusicBtn.setVisible(false);
				mMusicBtnOff.setVisible(false);
				mGamePausedSprite.setVisible(false);
				mGreySprite.setVisible(false);
			}
			
			Debug.d("66666 onWindowFocusChanged has focus"); 
		}
		else // lost focus 
		{
			if(bMain == false && bPaused == false && bGameOver == false)
			{
				if(mMainBtn == null)
				{
					return;
				}
				else if(mArrowBtn == null)
				{
					return;
				}
				else if(mPauseBtn == null)
				{
					return;
				}
				else if(mResumeBtn == null)
				{
					return;
				}
				else if(mRetryBtn == null)
				{
					return;
				}
				else if(mGamePausedSprite == null)
				{
					return;
				}
				else if(mGreySprite == null)
				{
					return;
				}
				else if(mSoundBtn == null)
				{
					return;
				}
				else if(mSoundBtnOff == null)
				{
					return;
				}
				else if(mMusicBtn == null)
				{
					return;
				}
				else if(mMusicBtnOff == null)
				{
					return;
				}
				
				bPaused = true;
				
				mMainBtn.setVisible(true);
				mArrowBtn.setVisible(false);
				mPauseBtn.setVisible(false);
				mResumeBtn.setVisible(true);
				mRetryBtn.setVisible(true);
				mGamePausedSprite.setVisible(true);
				mGreySprite.setVisible(true);
				
				if(bSound == true)
				{
					mSoundBtn.setVisible(true);
					mSoundBtnOff.setVisible(false);
				}
				else 
				{
					mSoundBtn.setVisible(false);
					mSoundBtnOff.setVisible(true);
				}
				
				if(bMusic == true)
				{
					mMusicBtn.setVisible(true);
					mMusicBtnOff.setVisible(false);
				}
				else 
				{
					mMusicBtn.setVisible(false);
					mMusicBtnOff.setVisible(true);
				}
				
				bPaused = true;
			}
			
			if(mMusic != null && bMusic == true)
			{
				mMusic.pause();
			}
			
			Debug.d("66666 onWindowFocusChanged lost focus"); 
		}
	}
	
	/**
	 * Asks before exiting. The game is paused and the music stopped while the dialog is up, and
	 * cancelling with the back key is disabled.
	 */
	@Override
	public void onBackPressed() 
	{
		bPaused = true;
		
		if(mMusic != null && bMusic == true) 
		{
			mMusic.pause();
		}
		
		new AlertDialog.Builder(this)
	    .setMessage("Are you sure you want to exit?")
	    .setCancelable(false)
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
        {
          @Override
          public void onClick(DialogInterface dialog, int id) 
          {
             MainActivity.this.finish();
          }
        })
	    .setNegativeButton("No", new DialogInterface.OnClickListener() 
        {
          @Override
          public void onClick(DialogInterface dialog, int id) 
          {
        	  // A visible resume button means the pause overlay was already showing, so the game
        	  // stays paused. Otherwise play resumes, or the menu stays in place.
        	  if(mResumeBtn.isVisible() == true)
      		{
        		 bPaused = true;
      		}
      		else 
      		{
      			bPaused = false;
      		}
        	  
        	if(mMusic != null && bMusic == true) 
      		{
      			mMusic.play();
      		}
          }
        })
		.show();
	}
	
	/**
	 * Draws the score left-aligned with one tile per digit, up to col (7) digits; extra digits are
	 * cut off. Digit 0 uses tile 10 because tile 0 is blank. For example, 205 gives tiles 2, 10, 5,
	 * then blanks.
	 */
	private void set_score_digits()
	{
		String s = Integer.toString(score);
		
		int ii;
		
		int length = col;
		
		if(s.length() < length)
		{
			length = s.length();
		}
		
		for(ii = 0; ii < col; ii++)
		{
			if(ii < length)
			{
				char c = s.charAt(ii);
				
				int idx = Character.getNumericValue(c);
				
				if(idx > 0 && idx <= 9) // for 1-9 
				{
					scoreTiledSprite[ii].setCurrentTileIndex(idx);
				}
				else if(idx == 0)
				{
					scoreTiledSprite[ii].setCurrentTileIndex(10);
				}
			}
			else 
			{
				scoreTiledSprite[ii].setCurrentTileIndex(0);
			}
		}
	}
	
	/**
	 * Same left-aligned digit layout as set_score_digits, but for bestScore and the smaller
	 * best-score tiles.
	 */
	private void set_best_score_digits()
	{
		String s = Integer.toString(bestScore);
		
		int ii;
		
		int length = col;
		
		if(s.length() < length)
		{
			length = s.length();
		}
		
		for(ii = 0; ii < col; ii++)
		{
			if(ii < length)
			{
				char c = s.charAt(ii);
				
				int idx = Character.getNumericValue(c);
				
				if(idx > 0 && idx <= 9) // for 1-9 
				{
					bestScoreTiledSprite[ii].setCurrentTileIndex(idx);
				}
				else if(idx == 0)
				{
					bestScoreTiledSprite[ii].setCurrentTileIndex(10);
				}
			}
			else 
			{
				bestScoreTiledSprite[ii].setCurrentTileIndex(0);
			}
		}
	}

	/**
	 * Replaces the base class's content view with a FrameLayout, so a banner ad can sit over the
	 * game view. The render surface is created here and connected to the engine, and the activity
	 * acts as its renderer listener.
	 */
	@Override
    protected void onSetContentView() 
	{
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		//--- Implement Advertising 
        adView = new AdView(this);
        // A smart banner sizes itself to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        
        adView.refreshDrawableState();
        
        adView.setVisibility(AdView.VISIBLE);
        
        final FrameLayout.LayoutParams adViewLayoutParams =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		AdRequest adRequest = new AdRequest.Builder()
												.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
												.addTestDevice("YOUR_TEST_DEVICE_ID")
												.build();
		
		// Start loading the ad in the background. 
		adView.loadAd(adRequest);
        
		// this is the actual game drawing view, from AndEngine 
		mRenderSurfaceView = new RenderSurfaceView(this);
        // mRenderSurfaceView and mEngine are base-class fields. The surface must get the engine as
        // its renderer, or nothing is drawn.
        mRenderSurfaceView.setRenderer(mEngine, this);
        // Uses the base class's surface layout parameters, centred in the frame.
        final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) SimpleBaseGameActivity.createSurfaceViewLayoutParams());
        surfaceViewLayoutParams.gravity = Gravity.CENTER;
        
        
        frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
        
        // The banner is added on top of the game view 
        frameLayout.addView(adView, adViewLayoutParams);
        
        this.setContentView(frameLayout, frameLayoutLayoutParams);
    }
}
