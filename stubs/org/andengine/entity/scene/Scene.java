// Stand-in for AndEngine's Scene. Nothing is drawn: it keeps its children in attach order and
// updates them and its update handlers, and hands touches to its touch areas and listener.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class Scene
{
	private final ArrayList<Sprite> mChildren = new ArrayList<Sprite>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private Sprite mBoundTouchArea;
	private IOnSceneTouchListener mOnSceneTouchListener;
	
	public void attachChild(final Sprite pSprite)
	{
		this.mChildren.add(pSprite);
	}
	
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler)
	{
		this.mUpdateHandlers.add(pUpdateHandler);
	}
	
	public void registerTouchArea(final Sprite pTouchArea)
	{
		this.mTouchAreas.add(pTouchArea);
	}
	
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled)
	{
		this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
	}
	
	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener)
	{
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}
	
	public void onUpdate(final float pSecondsElapsed)
	{
		for(final IUpdateHandler updateHandler : this.mUpdateHandlers)
		{
			updateHandler.onUpdate(pSecondsElapsed);
		}
		
		for(final Sprite child : this.mChildren)
		{
			child.onUpdate(pSecondsElapsed);
		}
	}
	
	/**
	 * The area that took a touch's down gets its move and up first, when binding is on. Otherwise
	 * the first registered area that contains the point and takes the touch gets it, and what no
	 * area takes goes to the listener.
	 */
	public void onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
	{
		final Sprite boundTouchArea = this.mBoundTouchArea;
		
		if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionUp())
		{
			this.mBoundTouchArea = null;
		}
		
		if(boundTouchArea != null && !pSceneTouchEvent.isActionDown() && this.onAreaTouched(boundTouchArea, pSceneTouchEvent))
		{
			return;
		}
		
		for(final Sprite touchArea : this.mTouchAreas)
		{
			if(touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && this.onAreaTouched(touchArea, pSceneTouchEvent))
			{
				if(this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown())
				{
					this.mBoundTouchArea = touchArea;
				}
				
				return;
			}
		}
		
		if(this.mOnSceneTouchListener != null)
		{
			this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
	}
	
	private boolean onAreaTouched(final Sprite pTouchArea, final TouchEvent pSceneTouchEvent)
	{
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - pTouchArea.getX(), pSceneTouchEvent.getY() - pTouchArea.getY());
	}
}
