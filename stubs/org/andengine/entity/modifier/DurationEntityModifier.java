// Stand-in for AndEngine's modifiers that run over a duration, ending at their final value.
package org.andengine.entity.modifier;

import org.andengine.entity.sprite.Sprite;

/**
 * This has no modifier listeners or reset, unlike AndEngine's duration modifiers, which offer
 * both.
 */
public abstract class DurationEntityModifier implements IEntityModifier
{
	private final float mDuration;
	private float mSecondsElapsed;
	
	protected DurationEntityModifier(final float pDuration)
	{
		this.mDuration = pDuration;
	}
	
	@Override
	public float onUpdate(final float pSecondsElapsed, final Sprite pSprite)
	{
		final float remaining = this.mDuration - this.mSecondsElapsed;
		final float used = Math.min(pSecondsElapsed, remaining);
		
		this.mSecondsElapsed = (used == remaining) ? this.mDuration : this.mSecondsElapsed + used;
		this.onSetValue(pSprite, this.mSecondsElapsed / this.mDuration);
		
		return used;
	}
	
	@Override
	public boolean isFinished()
	{
		return this.mSecondsElapsed >= this.mDuration;
	}
	
	protected abstract void onSetValue(final Sprite pSprite, final float pPercentageDone);
}
