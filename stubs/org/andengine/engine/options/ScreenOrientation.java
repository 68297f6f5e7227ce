// Stand-in for AndEngine's ScreenOrientation; the manifest fixes the activity to portrait.
package org.andengine.engine.options;

/**
 * AndEngine's ScreenOrientation also has landscape and sensor values.
 */
public enum ScreenOrientation
{
	PORTRAIT_FIXED
}
