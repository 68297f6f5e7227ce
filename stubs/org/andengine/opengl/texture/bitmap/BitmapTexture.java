// Stand-in for AndEngine's BitmapTexture: reads the PNG image's width and height from its
// header; there is nothing to upload.
package org.andengine.opengl.texture.bitmap;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class BitmapTexture implements ITexture
{
	private final int mWidth, mHeight;
	
	/**
	 * Only PNG sizes are read here; AndEngine decodes the image through BitmapFactory.
	 */
	public BitmapTexture(final TextureManager pTextureManager, final IInputStreamOpener pInputStreamOpener, final TextureOptions pTextureOptions) throws IOException
	{
		try(DataInputStream in = new DataInputStream(pInputStreamOpener.open()))
		{
			// PNG signature (8 bytes), then the IHDR chunk's length and type, then width and height.
			in.skipBytes(16);
			
			this.mWidth = in.readInt();
			this.mHeight = in.readInt();
		}
	}
	
	@Override
	public int getWidth()
	{
		return this.mWidth;
	}
	
	@Override
	public int getHeight()
	{
		return this.mHeight;
	}
	
	@Override
	public void load()
	{
	}
}
