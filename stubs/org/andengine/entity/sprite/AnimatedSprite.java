// Stand-in for AndEngine's AnimatedSprite: steps through its tiles on the engine's updates and
// tells its listener when the animation starts, changes frame, ends a loop and finishes.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite
{
	private static final int LOOP_CONTINUOUS = -1;
	
	private boolean mAnimationRunning;
	private long mFrameDurationMs;
	private int mLoopCount;
	private float mAnimationSeconds;
	private IAnimationListener mAnimationListener;
	
	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}
	
	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener)
	{
		this.mFrameDurationMs = pFrameDurationEach;
		this.mLoopCount = pLoop ? LOOP_CONTINUOUS : 0;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationSeconds = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(0);
		
		// A null listener throws here, unlike AndEngine, whose AnimatedSprite accepts a null
		// animation listener.
		pAnimationListener.onAnimationStarted(this, this.mLoopCount);
	}
	
	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		super.onUpdate(pSecondsElapsed);
		
		if(!this.mAnimationRunning)
		{
			return;
		}
		
		this.mAnimationSeconds += pSecondsElapsed;
		
		final float loopSeconds = this.mFrameDurationMs * this.getTileCount() / 1000f;
		
		if(this.mAnimationSeconds >= loopSeconds)
		{
			if(this.mLoopCount != LOOP_CONTINUOUS)
			{
				this.mAnimationRunning = false;
				this.mAnimationListener.onAnimationLoopFinished(this, 0, this.mLoopCount);
				this.mAnimationListener.onAnimationFinished(this);
				
				return;
			}
			
			this.mAnimationSeconds %= loopSeconds;
			this.mAnimationListener.onAnimationLoopFinished(this, LOOP_CONTINUOUS, LOOP_CONTINUOUS);
		}
		
		final int oldFrame = this.getCurrentTileIndex();
		final int newFrame = (int) (this.mAnimationSeconds * 1000 / this.mFrameDurationMs);
		
		if(newFrame != oldFrame)
		{
			this.setCurrentTileIndex(newFrame);
			this.mAnimationListener.onAnimationFrameChanged(this, oldFrame, newFrame);
		}
	}
	
	public static interface IAnimationListener
	{
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);
		
		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex);
		
		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount);
		
		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}
}
