// Stand-in for AndEngine's TextureManager: no texture is kept on a device here, so it manages nothing.
package org.andengine.opengl.texture;

public class TextureManager
{
}
