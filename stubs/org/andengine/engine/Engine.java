// Stand-in for AndEngine's Engine. There is no OpenGL surface or render thread: about 60 times a
// second the main looper updates the scene by the seconds passed on its clock, and touches on the
// RenderSurfaceView reach the scene in camera units.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements Runnable
{
	private static final long UPDATE_INTERVAL_MS = 16;
	
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private Scene mScene;
	private long mLastUpdateMs;
	
	public Engine(final EngineOptions pEngineOptions)
	{
		this.mEngineOptions = pEngineOptions;
	}
	
	public void setScene(final Scene pScene)
	{
		this.mScene = pScene;
	}
	
	public void start()
	{
		this.mLastUpdateMs = SystemClock.uptimeMillis();
		this.mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
	}
	
	public void stop()
	{
		this.mHandler.removeCallbacks(this);
	}
	
	@Override
	public void run()
	{
		final long now = SystemClock.uptimeMillis();
		
		this.mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
		// Elapsed time comes from SystemClock.uptimeMillis on the main looper, where AndEngine
		// measures it with System.nanoTime on its update thread; under Robolectric, only idling
		// the looper advances it.
		this.mScene.onUpdate((now - this.mLastUpdateMs) / 1000f);
		this.mLastUpdateMs = now;
	}
	
	/**
	 * FillResolutionPolicy stretches the camera over the whole view.
	 */
	public void onTouch(final View pView, final MotionEvent pMotionEvent)
	{
		final Camera camera = this.mEngineOptions.getCamera();
		
		// AndEngine's Engine.onTouch returns a boolean; this stub returns nothing and passes each
		// touch straight to the scene on the calling thread.
		this.mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getActionMasked(),
				pMotionEvent.getX() * camera.getWidth() / pView.getWidth(),
				pMotionEvent.getY() * camera.getHeight() / pView.getHeight()));
	}
	
	public TextureManager getTextureManager()
	{
		return this.mTextureManager;
	}
	
	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return this.mVertexBufferObjectManager;
	}
	
	public SoundManager getSoundManager()
	{
		return this.mSoundManager;
	}
	
	public MusicManager getMusicManager()
	{
		return this.mMusicManager;
	}
}
