// Stand-in for AndEngine's MoveYModifier: moves Y linearly from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.sprite.Sprite;

public class MoveYModifier extends DurationEntityModifier
{
	private final float mFrom, mTo;
	
	public MoveYModifier(final float pDuration, final float pFromY, final float pToY)
	{
		super(pDuration);
		
		this.mFrom = pFromY;
		this.mTo = pToY;
	}
	
	@Override
	protected void onSetValue(final Sprite pSprite, final float pPercentageDone)
	{
		pSprite.setPosition(pSprite.getX(), this.mFrom + (this.mTo - this.mFrom) * pPercentageDone);
	}
}
