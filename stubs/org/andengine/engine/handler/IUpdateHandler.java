// Stand-in for AndEngine's IUpdateHandler: called on each engine update with the seconds passed.
package org.andengine.engine.handler;

public interface IUpdateHandler
{
	public void onUpdate(final float pSecondsElapsed);
}
