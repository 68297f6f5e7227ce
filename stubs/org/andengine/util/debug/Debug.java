// Stand-in for AndEngine's Debug: the game's log lines go to android.util.Log.
package org.andengine.util.debug;

import android.util.Log;

public class Debug
{
	public static final String TAG = "AndEngine";
	
	public static void d(final String pMessage)
	{
		Log.d(TAG, pMessage);
	}
	
	public static void e(final Throwable pThrowable)
	{
		Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
