// Stand-in for AndEngine's SoundFactory: opens the asset, so a missing one throws IOException.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory
{
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException
	{
		pContext.getAssets().open(pAssetPath).close();
		
		return new Sound();
	}
}
