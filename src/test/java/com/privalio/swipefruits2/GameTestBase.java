/*
 * Reads and writes MainActivity's private fields by reflection, so tests can set up a board and
 * check sprites and digits without any accessors in the game. Every helper except the static ones
 * needs launch() first, which sets the shared controller and activity. The board helpers work on
 * the 11-row, 7-column blockTiledSprite grid, where tile index 0 is an empty cell. Input goes
 * through touch(), which dispatches real MotionEvents, so each tap and swipe passes through the
 * same window and engine path a device's touches would take.
 */
package com.privalio.swipefruits2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches MainActivity as Robolectric hosts it and plays it through touches on its window, in
 * camera units (480x800) turned into window pixels.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	/**
	 * Points in camera units, 480 wide and 800 high; touch() scales them to the surface, so they
	 * hold on any window size.
	 */
	static final float[] PLAY = {240, 290}, PLAY2 = {240, 380}, MORE = {240, 570}, RATE = {240, 640};
	static final float[] MENU_MUSIC = {436, 576}, MENU_SOUND = {436, 656}, PANEL_MUSIC = {116, 525};
	static final float[] MAIN = {116, 401}, RESUME = {240, 401}, RETRY = {364, 401}, PAUSE = {370, 38}, ARROW = {442, 38};
	
	ActivityController<MainActivity> controller;
	MainActivity activity;
	
	void launch()
	{
		// setup() runs create, start, resume and visible, so the engine is running when launch
		// returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}
	
	void play()
	{
		launch();
		tap(PLAY);
	}
	
	static void idle(long ms)
	{
		// The paused main looper advances SystemClock only here, so game time passes only when a
		// test idles for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	@SuppressWarnings("unchecked")
	<T> T get(String name)
	{
		try
		{
			Field field = MainActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			// A primitive field comes back boxed, which is why callers cast to (int).
			return (T) field.get(activity);
		}
		catch (ReflectiveOperationException e)
		{
			// Wrapping the reflection failure lets tests call get without declaring the exception;
			// a misspelt field name fails the test.
			throw new AssertionError(e);
		}
	}
	
	void set(String name, Object value) throws ReflectiveOperationException
	{
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(activity, value);
	}
	
	boolean visible(String sprite)
	{
		return this.<Sprite>get(sprite).isVisible();
	}
	
	int tile(int row, int col)
	{
		return this.<TiledSprite[][]>get("blockTiledSprite")[row][col].getCurrentTileIndex();
	}
	
	/** Sets the bottom rows of the board, one hex digit a cell ('.' empty, 'a' the bomb). */
	void board(String... rows)
	{
		for(int r = 0; r < rows.length; r++)
		{
			for(int c = 0; c < 7; c++)
			{
				// Rows are aligned to the bottom: with two strings, the first goes to row 9 and
				// the last to row 10. A '.' gives Character.digit -1, which Math.max turns into 0
				// (empty), and 'a' gives 10. Each string needs at least 7 characters.
				put(11 - rows.length + r, c, Math.max(0, Character.digit(rows[r].charAt(c), 16)));
			}
		}
	}
	
	void put(int row, int col, int tile)
	{
		this.<TiledSprite[][]>get("blockTiledSprite")[row][col].setCurrentTileIndex(tile);
	}
	
	String row(int row)
	{
		StringBuilder s = new StringBuilder();
		for(int c = 0; c < 7; c++)
		{
			// Mirrors board(): tile 10 prints as "a" and 0 as ".", so row(10) after
			// board("1112233") reads "1112233".
			s.append(tile(row, c) == 0 ? "." : Integer.toHexString(tile(row, c)));
		}
		return s.toString();
	}
	
	int digit(String sprites, int index)
	{
		return this.<TiledSprite[]>get(sprites)[index].getCurrentTileIndex();
	}
	
	/** The game's content: the render view, then the banner. */
	FrameLayout frame()
	{
		// Child 0 of this frame is the render surface and child 1 is the banner.
		return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	void touch(int action, float x, float y)
	{
		View surface = frame().getChildAt(0);
		int[] at = new int[2];
		surface.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Adds the surface's window offset, so the event lands on the surface; the engine stub
		// divides by the view size again, which turns PLAY's x of 240 back into 240.
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x * surface.getWidth() / 480f, at[1] + y * surface.getHeight() / 800f, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
	
	void tap(float[] point)
	{
		touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
		touch(MotionEvent.ACTION_UP, point[0], point[1]);
	}
	
	static float[] cell(int row, int col)
	{
		// Cells are 65 units apart, so cell(10, 0) is (46, 685).
		return new float[] {65 * col + 46, 65 * row + 35};
	}
	
	/** Touches the first cell, drags through the others and releases on the last; row, col pairs. */
	void swipe(int... cells)
	{
		// With a single row, col pair there is no MOVE, and the swipe is a tap on that cell.
		touch(MotionEvent.ACTION_DOWN, cell(cells[0], cells[1])[0], cell(cells[0], cells[1])[1]);
		for(int i = 2; i < cells.length; i += 2)
		{
			touch(MotionEvent.ACTION_MOVE, cell(cells[i], cells[i + 1])[0], cell(cells[i], cells[i + 1])[1]);
		}
		float[] last = cell(cells[cells.length - 2], cells[cells.length - 1]);
		touch(MotionEvent.ACTION_UP, last[0], last[1]);
	}
	
	static void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Runs what the click posted to the main looper without moving the clock.
		idle(0);
	}
	
	SharedPreferences prefs()
	{
		return activity.getPreferences(Context.MODE_PRIVATE);
	}
	
	static List<String> logs(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}
	
	static String lastMusicLog()
	{
		List<String> music = logs("AndEngine").stream().filter(m -> m.startsWith("Music")).collect(Collectors.toList());
		// Throws if no "Music..." line has been logged yet.
		return music.get(music.size() - 1);
	}
	
	/** Pause, then Retry: an empty board, the timer held back again. */
	void retry()
	{
		tap(PAUSE);
		tap(RETRY);
	}
}
