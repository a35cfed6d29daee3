/*
 * Draws a fixed three-axis marker from the origin as one line loop with a colour per vertex, using
 * client-side arrays built once at construction. Both constructors fill the buffers through
 * initBuffers, and only drawGl reads them; draw, setUpGl and tearDownGl do nothing.
 */
package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.belbezo.engine.NamedObject;
import com.belbezo.engine.api.Drawable;

public class Arrow extends NamedObject implements Drawable
{
	private IntBuffer		vertices;
	private IntBuffer		colors;

	private ByteBuffer indices;

	public Arrow()
	{
		initBuffers();
	}

	public Arrow(String name)
	{
		super(name);

		initBuffers();
	}

	private void initBuffers()
	{
		// Coordinates are 16.16 fixed point for GL_FIXED, so 65536 is 1.0: vertex 0 is the origin,
		// 1 is (0,0,3), 2 is (1,0,0) and 3 is (0,1,0).
		int[] verts =
			{
				0 * 65536,
				0 * 65536,
				0 * 65536,

				0 * 65536,
				0 * 65536,
				3 * 65536,

				1 * 65536,
				0 * 65536,
				0 * 65536,

				0 * 65536,
				1 * 65536,
				0 * 65536 };

		// One RGBA colour per vertex in the same fixed point, in vertex order: white, red, blue,
		// green.
		int[] colors =
			{
				1 * 65536, 1 * 65536, 1 * 65536, 1 * 65536,
				1 * 65536, 0 * 65536, 0 * 65536, 1 * 65536,
				0 * 65536, 0 * 65536, 1 * 65536, 1 * 65536,
				0 * 65536, 1 * 65536, 0 * 65536, 1 * 65536,
		};

		byte[] indicesArray =
			{
				0, 1,
				2, 0,
				1, 3 };

		// Direct buffers in native byte order let GL read the data in place, and position(0)
		// rewinds each buffer after put so reading starts at the first element.
		ByteBuffer vbb = ByteBuffer.allocateDirect(verts.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertices = vbb.asIntBuffer();
		vertices.put(verts);
		vertices.position(0);

		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		this.colors = cbb.asIntBuffer();
		this.colors.put(colors);
		this.colors.position(0);

		indices = ByteBuffer.allocateDirect(indicesArray.length);
		indices.put(indicesArray);
		indices.position(0);
	}

	@Override
	public void draw(float dt)
	{
	}

	@Override
	public void drawGl(GL10 gl)
	{
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glVertexPointer(3,GL10.GL_FIXED, 0, vertices);
		gl.glColorPointer(4, GL10.GL_FIXED, 0, colors);

		// The loop visits indices 0,1,2,0,1,3 and then closes from vertex 3 back to vertex 0; both
		// client states stay enabled after this returns.
		gl.glDrawElements(GL10.GL_LINE_LOOP, 6, GL10.GL_UNSIGNED_BYTE, indices);
	}

	@Override
	public void tearDownGl(GL10 gl)
	{
	}

	@Override
	public void setUpGl(GL10 gl)
	{
	}

	@Override
	public String toString()
	{
		return "N:" + name + " C:Arrow";
	}
}
