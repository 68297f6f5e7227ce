package com.privalio.swipefruits2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.andengine.util.debug.Debug;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game: Robolectric hosts MainActivity as a device would (create, start, resume,
 * visible), lets the main looper run a few seconds of game time and prints the game's own log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame
{
	@Test
	public void run()
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		// Three seconds on the main looper's clock let the posted engine updates run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		
		// Only lines under Debug.TAG are printed.
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(Debug.TAG))
		{
			System.out.println(item.msg);
		}
	}
}
