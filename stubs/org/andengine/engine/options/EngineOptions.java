// Stand-in for AndEngine's EngineOptions. With no renderer and no audio device, the render and
// audio options have nothing to set.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions
{
	private final Camera mCamera;
	private final RenderOptions mRenderOptions = new RenderOptions();
	private final AudioOptions mAudioOptions = new AudioOptions();
	
	/**
	 * Only the camera is kept; AndEngine's EngineOptions also stores fullscreen, orientation and
	 * resolution policy for its getters.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final FillResolutionPolicy pResolutionPolicy, final Camera pCamera)
	{
		this.mCamera = pCamera;
	}
	
	public Camera getCamera()
	{
		return this.mCamera;
	}
	
	public RenderOptions getRenderOptions()
	{
		return this.mRenderOptions;
	}
	
	public AudioOptions getAudioOptions()
	{
		return this.mAudioOptions;
	}
	
	public static class RenderOptions
	{
		public void setDithering(final boolean pDithering)
		{
		}
	}
	
	public static class AudioOptions
	{
		public void setNeedsSound(final boolean pNeedsSound)
		{
		}
		
		public void setNeedsMusic(final boolean pNeedsMusic)
		{
		}
	}
}
