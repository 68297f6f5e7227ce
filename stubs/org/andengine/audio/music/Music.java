// Stand-in for AndEngine's Music. There is no audio device: play and pause play nothing and only
// log that the music would play or pause.
package org.andengine.audio.music;

import org.andengine.util.debug.Debug;

public class Music
{
	public void play()
	{
		Debug.d("Music play");
	}
	
	public void pause()
	{
		Debug.d("Music pause");
	}
	
	/**
	 * Ignores the flag, unlike AndEngine, which loops.
	 */
	public void setLooping(final boolean pLooping)
	{
	}
}
