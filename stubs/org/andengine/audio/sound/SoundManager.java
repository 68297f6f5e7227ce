// Stand-in for AndEngine's SoundManager: no sound is kept on a device here, so it manages nothing.
package org.andengine.audio.sound;

public class SoundManager
{
}
