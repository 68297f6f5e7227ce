// Stand-in for AndEngine's FillResolutionPolicy: the camera is stretched over the whole view,
// which is how Engine.onTouch maps view pixels to camera units.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy
{
}
