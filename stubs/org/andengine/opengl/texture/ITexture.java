// Stand-in for AndEngine's ITexture: a texture's size; load() has nothing to upload.
package org.andengine.opengl.texture;

public interface ITexture
{
	public int getWidth();
	
	public int getHeight();
	
	public void load();
}
