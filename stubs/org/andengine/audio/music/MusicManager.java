// Stand-in for AndEngine's MusicManager: no music is kept on a device here, so it manages nothing.
package org.andengine.audio.music;

public class MusicManager
{
}
