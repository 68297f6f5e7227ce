// Stand-in for AndEngine's MoveXModifier: moves X linearly from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.sprite.Sprite;

public class MoveXModifier extends DurationEntityModifier
{
	private final float mFrom, mTo;
	
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX)
	{
		super(pDuration);
		
		this.mFrom = pFromX;
		this.mTo = pToX;
	}
	
	@Override
	protected void onSetValue(final Sprite pSprite, final float pPercentageDone)
	{
		pSprite.setPosition(this.mFrom + (this.mTo - this.mFrom) * pPercentageDone, pSprite.getY());
	}
}
