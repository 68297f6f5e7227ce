/*
 * Drives each player-facing feature through launch() or play() and taps, then checks the outcome
 * through sprite visibility, tile indices, preferences, started intents, dialogs and the log lines
 * of the ad and music stubs. Each test starts its own activity, and the bestScore test starts a
 * second one after destroying the first, so preferences carry over within that test. Timing checks
 * use idle(), because game time passes only as the main looper idles.
 */
package com.privalio.swipefruits2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** One test for each thing the game offers a player, from the menu to leaving it. */
public class PlayTest extends GameTestBase
{
	@Test
	public void startShowsTheMenuWithEveryAssetLoaded()
	{
		launch();
		
		// Called again directly only to read the camera it builds, which must be 480 by 800 for
		// the test coordinates to hit their targets.
		EngineOptions options = activity.onCreateEngineOptions();
		assertEquals(480, options.getCamera().getWidth(), 0);
		assertEquals(800, options.getCamera().getHeight(), 0);
		FrameLayout frame = frame();
		assertTrue(frame.getChildAt(0) instanceof RenderSurfaceView);
		assertTrue(frame.getChildAt(1) instanceof AdView);
		
		// Asset loading logs under the AndEngine tag, so any ERROR line there means an asset
		// failed to load.
		assertTrue(ShadowLog.getLogsForTag("AndEngine").stream().noneMatch(item -> item.type == Log.ERROR));
		// Pinned region sizes catch a changed texture or atlas layout.
		assertEquals(65, this.<ITextureRegion>get("mFrameTextureRegion").getWidth(), 0);
		ITiledTextureRegion blocks = get("mBlockTiledTextureRegion3");
		assertEquals(11, blocks.getTileCount());
		assertEquals(53, blocks.getWidth(), 0);
		assertEquals(154, this.<ITextureRegion>get("mPlayBtnTextureRegion").getWidth(), 0);
		
		for(String sprite : new String[] {"mMainSprite", "mPlayBtn", "mPlayBtn2", "mPlayBtn3", "mMoreBtn", "mRateBtn", "mMusicBtn", "mSoundBtn"})
		{
			assertTrue(sprite, visible(sprite));
		}
		for(String sprite : new String[] {"mTopSprite", "mMusicBtnOff", "mSoundBtnOff", "mPauseBtn", "mArrowBtn", "mAdBtn1", "mGreySprite"})
		{
			assertFalse(sprite, visible(sprite));
		}
		// The -1 default tells a missing key apart from a stored 0, so this checks that launch
		// writes bestScore 0.
		assertEquals(0, prefs().getInt("bestScore", -1));
		// The Music stub only logs, so the last Music line shows the state the activity left the
		// music in.
		assertEquals("Music play", lastMusicLog());
		// The stub marks an interstitial loaded as soon as loadAd is called, so this shows that
		// the launch requested one.
		assertTrue(this.<InterstitialAd>get("mInterstitialAd").isLoaded());
	}
	
	@Test
	public void playTwoShowsTheBoardOfItsSkin()
	{
		launch();
		tap(PLAY2);
		
		assertFalse(visible("mMainSprite") || visible("mPlayBtn") || visible("mPlayBtn2") || visible("mMoreBtn") || visible("mMusicBtn"));
		assertTrue(visible("mTopSprite") && visible("mPauseBtn") && visible("mArrowBtn"));
		// The play grid is equal to the grid of the second skin's board, so PLAY2 plays on that
		// skin's sprites.
		assertEquals(this.<TiledSprite[][]>get("blockTiledSprite2")[4][5], this.<TiledSprite[][]>get("blockTiledSprite")[4][5]);
		assertEquals(10, digit("scoreTiledSprite", 0));
		assertEquals(10, digit("bestScoreTiledSprite", 0));
		assertEquals(0, digit("bestScoreTiledSprite", 1));
	}
	
	@Test
	public void linesRiseOnTheTimerAndTheArrow()
	{
		play();
		// The first line has not arrived 1100 ms after Play.
		idle(1100);
		assertEquals(".......", row(10));
		
		idle(200);
		// By 1300 ms a line of kinds 1 to 3 fills the bottom row.
		assertTrue(row(10), row(10).matches("[123]{7}"));
		assertEquals(".......", row(9));
		
		// By 4100 ms a second line has arrived and pushed the first up to row 9.
		idle(2800);
		assertTrue(row(9).matches("[123]{7}"));
		assertEquals(".......", row(8));
		
		idle(600);
		// 600 ms later, cell (10, 0) sits at y 659, row 10 times the 65-unit pitch plus 9.
		assertEquals(10 * 65 + 9, this.<TiledSprite[][]>get("blockTiledSprite")[10][0].getY(), 0);
		// The arrow adds a line at once, without waiting for the timer.
		tap(ARROW);
		assertTrue(row(8).matches("[123]{7}"));
	}
	
	@Test
	public void swipedChainOfThreeClearsAndScores()
	{
		play();
		board("1112233");
		
		// Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP; the chain is held open
		// here to check it before release.
		touch(0, cell(10, 0)[0], cell(10, 0)[1]);
		touch(2, cell(10, 1)[0], cell(10, 1)[1]);
		touch(2, cell(10, 2)[0], cell(10, 2)[1]);
		idle(150);
		Sprite[][] frames = get("frameSprite");
		// Frames mark the three chained cells and not the 2 beside them.
		assertTrue(frames[10][0].isVisible() && frames[10][2].isVisible());
		assertFalse(frames[10][3].isVisible());
		assertEquals(8, this.<TiledSprite[][]>get("linkTiledSprite")[10][2].getCurrentTileIndex());
		
		touch(1, cell(10, 2)[0], cell(10, 2)[1]);
		// Release clears the three 1s for one point each.
		assertEquals("...2233", row(10));
		assertEquals(3, digit("scoreTiledSprite", 0));
		assertEquals(0, this.<TiledSprite[][]>get("linkTiledSprite")[10][2].getCurrentTileIndex());
		assertTrue(this.<Sprite[][]>get("breakingAnimatedSprite")[10][1].isVisible());
		idle(600);
		// The breaking animation ends within 600 ms.
		assertFalse(this.<Sprite[][]>get("breakingAnimatedSprite")[10][1].isVisible());
	}
	
	@Test
	public void columnItemClearsItsColumnAlone()
	{
		play();
		// The 8 at (8, 3) is the column item, with full rows 9 and 10 below it.
		board("...8...", "1231231", "2312312");
		
		swipe(8, 3);
		
		// Three cells of column 3 go, one point each.
		assertEquals(3, digit("scoreTiledSprite", 0));
		assertEquals(0, tile(8, 3));
		// Column 3 emptied: the columns to its left close toward the middle.
		assertEquals(".123231", row(9));
	}
	
	@Test
	public void bestScoreIsSavedWhenBeatenAndKeptForTheNextLaunch()
	{
		play();
		board("111....");
		swipe(10, 0, 10, 1, 10, 2);
		assertEquals(3, prefs().getInt("bestScore", -1));
		assertEquals(3, digit("bestScoreTiledSprite", 0));
		// Ends this activity so that play() starts a new one reading the saved preference.
		controller.pause().stop().destroy();
		
		play();
		assertTrue(logs("AndEngine").contains("bestScore read first time (3)"));
		assertEquals(3, digit("bestScoreTiledSprite", 0));
	}
	
	@Test
	public void blockInTheTopRowEndsTheGameAtTheNextLine()
	{
		play();
		put(0, 0, 2);
		// The new line pushes the block at row 0 off the board, which ends the game.
		tap(ARROW);
		
		assertTrue(visible("mGameOverSprite") && visible("mGreySprite") && visible("mMainBtn") && visible("mRetryBtn"));
		assertTrue(visible("mMusicBtn") && visible("mSoundBtn"));
		assertFalse(visible("mPauseBtn") || visible("mArrowBtn") || visible("mResumeBtn"));
		// The Ads log shows the interstitial was shown at game over.
		assertTrue(logs("Ads").contains("interstitial would show"));
		// The stub's show() clears loaded, so seeing it loaded again means another ad was
		// requested after the show.
		assertTrue(this.<InterstitialAd>get("mInterstitialAd").isLoaded());
		// With rated unset, no review dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void reviewPromptRateItOpensTheStorePage()
	{
		launch();
		// With rated at 1, this game over brings the review dialog in place of the interstitial.
		prefs().edit().putInt("rated", 1).commit();
		tap(PLAY);
		put(0, 0, 2);
		tap(ARROW);
		
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(logs("Ads").contains("interstitial would show"));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Choosing to rate stores -10.
		assertEquals(-10, prefs().getInt("rated", 0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), intent.getData());
	}
	
	@Test
	public void pauseResumeRetryAndMainMenu()
	{
		play();
		tap(PAUSE);
		assertTrue(visible("mGamePausedSprite") && visible("mResumeBtn") && visible("mRetryBtn") && visible("mMainBtn"));
		// While paused, 2000 ms go by without a line.
		idle(2000);
		assertEquals(".......", row(10));
		
		tap(RESUME);
		assertFalse(visible("mGamePausedSprite") || visible("mResumeBtn"));
		assertTrue(visible("mPauseBtn"));
		idle(1500);
		// After Resume, a line arrives within 1500 ms.
		assertTrue(row(10).matches("[123]{7}"));
		
		// Retry clears the board and hides the panel.
		retry();
		assertEquals(".......", row(10));
		assertFalse(visible("mGamePausedSprite"));
		
		tap(PAUSE);
		tap(MAIN);
		assertTrue(visible("mMainSprite") && visible("mPlayBtn") && visible("mMusicBtn"));
		assertFalse(visible("mTopSprite") || visible("mGamePausedSprite") || visible("mMainBtn"));
	}
	
	@Test
	public void musicAndSoundToggleOnTheMenuAndThePanel()
	{
		launch();
		tap(MENU_MUSIC);
		assertTrue(visible("mMusicBtnOff") && !visible("mMusicBtn"));
		assertEquals("Music pause", lastMusicLog());
		tap(MENU_MUSIC);
		assertTrue(visible("mMusicBtn") && !visible("mMusicBtnOff"));
		assertEquals("Music play", lastMusicLog());
		tap(MENU_SOUND);
		assertTrue(visible("mSoundBtnOff") && !visible("mSoundBtn"));
		
		tap(PLAY);
		tap(PAUSE);
		// The pause panel shows the sound-off state chosen on the menu.
		assertTrue(visible("mSoundBtnOff"));
		// The panel's music button turns music off as the menu's does.
		tap(PANEL_MUSIC);
		assertTrue(visible("mMusicBtnOff"));
		assertEquals("Music pause", lastMusicLog());
	}
	
	@Test
	public void moreAndRateOpenTheStore()
	{
		launch();
		tap(MORE);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// More opens a market search, and Rate opens this package's details page.
		assertEquals("market", more.getData().getScheme());
		assertEquals("search", more.getData().getHost());
		
		tap(RATE);
		assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
	}
	
	@Test
	public void leavingPausesTheGameAndTheMusicAndComingBackLiftsIt()
	{
		play();
		// Pausing the activity brings up the pause panel and pauses the music; resuming hides the
		// panel and plays the music again.
		controller.pause();
		assertTrue(visible("mGamePausedSprite") && visible("mResumeBtn"));
		assertEquals("Music pause", lastMusicLog());
		controller.resume();
		assertFalse(visible("mGamePausedSprite"));
		assertTrue(visible("mPauseBtn"));
		assertEquals("Music play", lastMusicLog());
		
		// Losing window focus has the same effect as pausing.
		activity.onWindowFocusChanged(false);
		assertTrue(visible("mGamePausedSprite"));
		assertEquals("Music pause", lastMusicLog());
		activity.onWindowFocusChanged(true);
		assertFalse(visible("mGamePausedSprite"));
		assertEquals("Music play", lastMusicLog());
	}
	
	@Test
	public void backAsksBeforeExiting()
	{
		play();
		// A back key press, made of a down and an up event, opens the exit dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		// "No" lets play go on: a line still arrives within 1500 ms.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		idle(1500);
		assertTrue(row(10).matches("[123]{7}"));
		assertFalse(activity.isFinishing());
		
		activity.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void bannerSitsAtTheBottomAndFollowsTheActivity()
	{
		launch();
		FrameLayout frame = frame();
		AdView banner = (AdView) frame.getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// The banner's bottom edge meets the bottom of the frame; its height comes from the AdSize
		// stub's 50 dp.
		assertEquals(frame.getHeight(), banner.getBottom());
		assertTrue(banner.getHeight() > 0);
		assertTrue(logs("Ads").contains("banner requested"));
		
		// The banner is paused, resumed and destroyed in step with the activity.
		controller.pause();
		assertTrue(logs("Ads").contains("banner paused"));
		controller.resume();
		assertTrue(logs("Ads").contains("banner resumed"));
		controller.pause().stop().destroy();
		assertTrue(logs("Ads").contains("banner destroyed"));
	}
}
