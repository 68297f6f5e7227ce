// Stand-in for AndEngine's DelayModifier: waits its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.sprite.Sprite;

public class DelayModifier extends DurationEntityModifier
{
	public DelayModifier(final float pDuration)
	{
		super(pDuration);
	}
	
	@Override
	protected void onSetValue(final Sprite pSprite, final float pPercentageDone)
	{
	}
}
