// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: splits the asset's image into
// columns x rows tiles.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory
{
	public static ITiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) throws IOException
	{
		// The atlas and position are ignored, and the path is opened without AndEngine's asset
		// base path.
		final ITexture image = new BitmapTexture(null, () -> pContext.getAssets().open(pAssetPath), null);
		
		return new TiledTextureRegion(image.getWidth() / pTileColumns, image.getHeight() / pTileRows, pTileColumns * pTileRows);
	}
}
