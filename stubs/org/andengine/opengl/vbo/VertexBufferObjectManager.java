// Stand-in for AndEngine's VertexBufferObjectManager: no vertex buffer is kept on a device here, so it manages nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager
{
}
