// Stand-in for AndEngine's TextureOptions; with nothing uploaded, an option changes nothing.
package org.andengine.opengl.texture;

public class TextureOptions
{
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
