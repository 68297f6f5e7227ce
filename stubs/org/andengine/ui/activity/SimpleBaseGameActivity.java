// Stand-in for AndEngine's SimpleBaseGameActivity. It makes the engine and the content view; once
// the RenderSurfaceView is attached to its window, as a device creates the game once its drawing
// surface exists, it creates the game's resources and scene, and the engine starts updating it.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleBaseGameActivity extends Activity implements RenderSurfaceView.IRendererListener
{
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameCreated;
	
	public abstract EngineOptions onCreateEngineOptions();
	
	protected abstract void onCreateResources();
	
	protected abstract Scene onCreateScene();
	
	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		
		this.mEngine = new Engine(this.onCreateEngineOptions());
		
		this.onSetContentView();
	}
	
	protected void onSetContentView()
	{
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		
		this.setContentView(this.mRenderSurfaceView, createSurfaceViewLayoutParams());
	}
	
	public static FrameLayout.LayoutParams createSurfaceViewLayoutParams()
	{
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	}
	
	@Override
	public void onSurfaceCreated()
	{
		if(this.mGameCreated)
		{
			return;
		}
		
		this.mGameCreated = true;
		
		this.onCreateResources();
		this.mEngine.setScene(this.onCreateScene());
		this.mEngine.start();
	}
	
	@Override
	protected void onDestroy()
	{
		// The engine keeps running through onPause here; AndEngine's activity stops it on pause
		// and starts it again on resume.
		this.mEngine.stop();
		
		super.onDestroy();
	}
	
	public Engine getEngine()
	{
		return this.mEngine;
	}
	
	public TextureManager getTextureManager()
	{
		return this.mEngine.getTextureManager();
	}
	
	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return this.mEngine.getVertexBufferObjectManager();
	}
}
