// Stand-in for AndEngine's TiledSprite: a sprite the size of one tile that keeps its current tile.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite
{
	private final int mTileCount;
	private int mCurrentTileIndex;
	
	public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}
	
	public int getTileCount()
	{
		return this.mTileCount;
	}
	
	public int getCurrentTileIndex()
	{
		return this.mCurrentTileIndex;
	}
	
	public void setCurrentTileIndex(final int pCurrentTileIndex)
	{
		this.mCurrentTileIndex = pCurrentTileIndex;
	}
}
