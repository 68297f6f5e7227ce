// Stand-in for AndEngine's Sound. There is no audio device: play() plays nothing.
package org.andengine.audio.sound;

public class Sound
{
	public void play()
	{
	}
}
