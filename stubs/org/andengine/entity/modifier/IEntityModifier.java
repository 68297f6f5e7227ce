// Stand-in for AndEngine's IEntityModifier: changes a sprite over the engine's updates.
package org.andengine.entity.modifier;

import org.andengine.entity.sprite.Sprite;

public interface IEntityModifier
{
	/**
	 * @return the seconds of pSecondsElapsed that the modifier used; less once it is finished.
	 */
	public float onUpdate(final float pSecondsElapsed, final Sprite pSprite);
	
	public boolean isFinished();
}
