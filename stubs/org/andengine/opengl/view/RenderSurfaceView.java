// Stand-in for AndEngine's RenderSurfaceView. Nothing is rendered: the view tells its listener
// that its surface exists once it is attached to a window, and hands its touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View
{
	private Engine mEngine;
	private IRendererListener mRendererListener;
	
	public RenderSurfaceView(final Context pContext)
	{
		super(pContext);
	}
	
	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener)
	{
		this.mEngine = pEngine;
		this.mRendererListener = pRendererListener;
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		this.mRendererListener.onSurfaceCreated();
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent)
	{
		this.mEngine.onTouch(this, pMotionEvent);
		
		// The whole view is the game: it takes every touch, so the move and up of each follow.
		return true;
	}
	
	public static interface IRendererListener
	{
		public void onSurfaceCreated();
	}
}
