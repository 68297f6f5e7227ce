// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after the other.
package org.andengine.entity.modifier;

import org.andengine.entity.sprite.Sprite;

public class SequenceEntityModifier implements IEntityModifier
{
	private final IEntityModifier[] mModifiers;
	private int mCurrent;
	
	/**
	 * An empty sequence is finished at once here, whereas AndEngine's sequence modifier throws
	 * IllegalArgumentException for no modifiers.
	 */
	public SequenceEntityModifier(final IEntityModifier... pModifiers)
	{
		this.mModifiers = pModifiers;
	}
	
	@Override
	public float onUpdate(final float pSecondsElapsed, final Sprite pSprite)
	{
		float left = pSecondsElapsed;
		
		while(!this.isFinished() && left > 0)
		{
			left -= this.mModifiers[this.mCurrent].onUpdate(left, pSprite);
			
			if(this.mModifiers[this.mCurrent].isFinished())
			{
				this.mCurrent++;
			}
		}
		
		return pSecondsElapsed - left;
	}
	
	@Override
	public boolean isFinished()
	{
		return this.mCurrent == this.mModifiers.length;
	}
}
