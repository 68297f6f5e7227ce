// Stand-in for AndEngine's Sprite. Nothing is drawn: a sprite sits at a position with the size of
// its texture region, has visibility and a tag, and runs its modifiers on the engine's updates.
package org.andengine.entity.sprite;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite
{
	private float mX, mY;
	private final float mWidth, mHeight;
	private boolean mVisible = true;
	private int mTag;
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	
	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pTextureRegion.getWidth();
		this.mHeight = pTextureRegion.getHeight();
	}
	
	public float getX()
	{
		return this.mX;
	}
	
	public float getY()
	{
		return this.mY;
	}
	
	public float getHeight()
	{
		return this.mHeight;
	}
	
	public void setPosition(final float pX, final float pY)
	{
		this.mX = pX;
		this.mY = pY;
	}
	
	public boolean isVisible()
	{
		return this.mVisible;
	}
	
	public void setVisible(final boolean pVisible)
	{
		this.mVisible = pVisible;
	}
	
	public int getTag()
	{
		return this.mTag;
	}
	
	public void setTag(final int pTag)
	{
		this.mTag = pTag;
	}
	
	/**
	 * Whether the point, in scene coordinates, lies within the sprite's bounds.
	 */
	public boolean contains(final float pX, final float pY)
	{
		return pX >= this.mX && pX < this.mX + this.mWidth && pY >= this.mY && pY < this.mY + this.mHeight;
	}
	
	/**
	 * Called for a registered touch area; returning true takes the touch.
	 */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		return false;
	}
	
	public void registerEntityModifier(final IEntityModifier pEntityModifier)
	{
		this.mEntityModifiers.add(pEntityModifier);
	}
	
	public void onUpdate(final float pSecondsElapsed)
	{
		final Iterator<IEntityModifier> modifiers = this.mEntityModifiers.iterator();
		
		while(modifiers.hasNext())
		{
			final IEntityModifier modifier = modifiers.next();
			
			modifier.onUpdate(pSecondsElapsed, this);
			
			if(modifier.isFinished())
			{
				modifiers.remove();
			}
		}
	}
}
