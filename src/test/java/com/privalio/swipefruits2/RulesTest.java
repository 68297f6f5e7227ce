/*
 * Checks the rules of play by setting the board with board(), making chains with swipe() and
 * touch(), then reading rows, score digits, preferences and dialogs. Each test starts a game with
 * play(), and several reuse one activity by calling retry() between cases.
 */
package com.privalio.swipefruits2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules that play rests on, related cases grouped. */
public class RulesTest extends GameTestBase
{
	@Test
	public void chainTakesOnlyTouchingCellsOfTheHeadsKind()
	{
		play();
		// Row 9 holds "..1....", and row 10 holds "1121...".
		board("..1....", "1121...");
		
		// (10,3) is of the kind but not touching; (10,2) touches but is of another kind.
		swipe(10, 0, 10, 3, 10, 1, 10, 2, 9, 2);
		
		// The chain is (10,0), (10,1) and (9,2), so a diagonal neighbour counts as touching. Three
		// cells give a score of 3, and the 2 at (10,2) stays.
		assertEquals(".......", row(9));
		assertEquals("..21...", row(10));
		assertEquals(3, digit("scoreTiledSprite", 0));
	}
	
	@Test
	public void chainStartedByADragGrows()
	{
		play();
		board("111....");
		
		// The press lands on (7,0), which is empty; the chain starts at the first block the drag
		// enters.
		touch(MotionEvent.ACTION_DOWN, cell(7, 0)[0], cell(7, 0)[1]);
		touch(MotionEvent.ACTION_MOVE, cell(10, 0)[0], cell(10, 0)[1]);
		touch(MotionEvent.ACTION_MOVE, cell(10, 1)[0], cell(10, 1)[1]);
		touch(MotionEvent.ACTION_MOVE, cell(10, 2)[0], cell(10, 2)[1]);
		touch(MotionEvent.ACTION_UP, cell(10, 2)[0], cell(10, 2)[1]);
		
		assertEquals(".......", row(10));
		assertEquals(3, digit("scoreTiledSprite", 0));
	}
	
	@Test
	public void dragsDuringTheCooldownAfterAChainAreIgnored()
	{
		play();
		board("..2....", "1112...");
		swipe(10, 0, 10, 1, 10, 2);
		assertEquals("..22...", row(10));
		
		// At once, a drag onto the 2 beside the one that fell onto the chain's end: no chain of three.
		swipe(10, 4, 10, 3);
		assertEquals("..22...", row(10));
		assertEquals(3, digit("scoreTiledSprite", 0));
	}
	
	@Test
	public void chainNeedsThreeAndScoresDoubleFromSix()
	{
		play();
		board("111111.");
		
		// Two cells make no chain: the row stays and so does the score.
		swipe(10, 0, 10, 1);
		assertEquals("111111.", row(10));
		assertEquals(10, digit("scoreTiledSprite", 0));
		
		// Six 1s score 12, as the digits 1 and 2 show, which is twice one point a cell.
		swipe(10, 0, 10, 1, 10, 2, 10, 3, 10, 4, 10, 5);
		assertEquals(".......", row(10));
		assertEquals(1, digit("scoreTiledSprite", 0));
		assertEquals(2, digit("scoreTiledSprite", 1));
		// The double animation plays at the chain's last cell.
		assertTrue(this.<Sprite[][]>get("doubleAnimatedSprite")[10][5].isVisible());
	}
	
	@Test
	public void specialItemsClearTheirRowOrSquareAloneOrInAChain()
	{
		play();
		board("3333333", "2222222", "1119222");
		// Tapping the 9 alone clears all seven cells of row 10, and the rows above fall one.
		swipe(10, 3);
		assertEquals(".......", row(8));
		assertEquals("3333333", row(9));
		assertEquals("2222222", row(10));
		
		retry();
		// Here 'a' sits at (10,3) under four full rows.
		board("3333333", "3333333", "2222222", "1111111", "123a321");
		swipe(10, 3);
		// Rows 8 to 10 of columns 1 to 5 go; rows 6 and 7 fall in their place.
		assertEquals("3.....3", row(7));
		assertEquals("2.....2", row(8));
		assertEquals("1333331", row(10));
		
		retry();
		board("...2...", "...3...", ".118...");
		// The 8 ends a chain of 1s though it is not a 1. Its column goes too, so (10,1), (10,2)
		// and rows 8 to 10 of column 3 clear: five cells, a score of 5.
		swipe(10, 1, 10, 2, 10, 3);
		assertEquals(".......", row(8));
		assertEquals(".......", row(10));
		assertEquals(5, digit("scoreTiledSprite", 0));
	}
	
	@Test
	public void blocksFallAndColumnsCloseTowardTheMiddle()
	{
		play();
		board("...3...", "...1...", "...21..", "3.221.2");
		
		// After the three 1s clear, column 3's 3 falls to row 8. Column 4 is empty, so column 0
		// moves to column 1 and column 6 to column 4, packing the blocks against column 3.
		swipe(10, 4, 9, 4, 8, 3);
		
		assertEquals(".......", row(7));
		assertEquals("...3...", row(8));
		assertEquals("...2...", row(9));
		assertEquals(".3222..", row(10));
	}
	
	@Test
	public void linesComeSlowerWithMoreKindsAsTheScoreGrows() throws ReflectiveOperationException
	{
		play();
		set("score", 900);
		tap(ARROW);
		// At a score of 900 the line timer count is 35 and curTypeMax is 4; new rows use kinds 1
		// to curTypeMax besides the special tiles.
		assertEquals(35, (int) get("genTimerCountMax"));
		assertEquals(4, (int) get("curTypeMax"));
		assertTrue(row(10).matches("[1-4\\x38\\x39a]{7}"));
		
		// Waits out the previous line before the next arrow tap.
		idle(600);
		set("score", 5001);
		tap(ARROW);
		assertEquals(50, (int) get("genTimerCountMax"));
		assertEquals(5, (int) get("curTypeMax"));
		assertTrue(row(10).matches("[1-5\\x38\\x39a]{7}"));
	}
	
	@Test
	public void reviewCountdownOverGameOvers()
	{
		play();
		put(0, 0, 1);
		tap(ARROW);
		// With rated unset, the first game over stores 5, and each later one counts down by one.
		assertEquals(5, prefs().getInt("rated", 0));
		
		tap(RETRY);
		put(0, 0, 1);
		tap(ARROW);
		assertEquals(4, prefs().getInt("rated", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		
		prefs().edit().putInt("rated", 1).commit();
		tap(RETRY);
		put(0, 0, 1);
		tap(ARROW);
		// At 1 the dialog shows; "No" then sets the count to 8.
		assertEquals(1, prefs().getInt("rated", 0));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(8, prefs().getInt("rated", 0));
		
		prefs().edit().putInt("rated", -10).commit();
		ShadowAlertDialog.reset();
		// Counts the Ads lines so far, so the next line can be checked on its own.
		int shown = logs("Ads").size();
		tap(RETRY);
		put(0, 0, 1);
		tap(ARROW);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A stored -10 brings no dialog and stays as it is, and the interstitial shows.
		assertEquals(-10, prefs().getInt("rated", 0));
		assertEquals("interstitial would show", logs("Ads").get(shown));
	}
	
	@Test
	public void backThenNoKeepsAPauseThatWasUp()
	{
		play();
		tap(PAUSE);
		activity.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		
		idle(2000);
		// A pause that was up before Back stays up after "No": no line arrives in 2000 ms.
		assertEquals(".......", row(10));
		assertTrue(visible("mResumeBtn"));
	}
	
	@Test
	public void bestScoreStaysWhenNotBeaten()
	{
		launch();
		prefs().edit().putInt("bestScore", 10).commit();
		controller.pause().stop().destroy();
		play();
		board("111....");
		
		swipe(10, 0, 10, 1, 10, 2);
		
		// A score of 3 below the stored 10 leaves the preference as it is.
		assertEquals(10, prefs().getInt("bestScore", 0));
		assertEquals(1, digit("bestScoreTiledSprite", 0));
		assertEquals(10, digit("bestScoreTiledSprite", 1));
		assertFalse(visible("mGameOverSprite"));
	}
}
