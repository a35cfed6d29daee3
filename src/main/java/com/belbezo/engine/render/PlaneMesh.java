/*
 * Builds a four-corner textured quad on top of BufferedMesh by converting positions to 16.16 fixed
 * point and storing them, with texture coordinates and a strip index order, in the inherited
 * buffers. Each constructor only picks corners, UVs and z and passes them to setQuad. draw then
 * renders the strip from the bound index buffer.
 */
package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.belbezo.util.Log2;

public class PlaneMesh extends BufferedMesh {

	public PlaneMesh(String name)
	{
		super(name);
		
		// Default quad spans -1 to 1 on x and y at z 0, with UVs (0,0), (1,0), (1,1) and (0,1) on
		// its four corners.
		setQuad(-1f, -1f, 0, 0, 1f, -1f, 1, 0, 1f, 1f, 1, 1, -1f, 1f, 0, 1, 0);
	}

	public PlaneMesh(String name, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
	{
		super(name);
		setQuad(x1, y1, 0f, 0f,
				x2, y2, 1f, 0f,
				x3, y3, 1f, 1f,
				x4, y4, 0f, 1f, 0f);
	}

	/**
	 * Create 2d plane from arbitrary rectangle two triangles
	 */
	public PlaneMesh(	String name,
						float x1, float y1, float u1, float v1,
						float x2, float y2, float u2, float v2,
						float x3, float y3, float u3, float v3,
						float x4, float y4, float u4, float v4, float z)
	{
		super(name);
		setQuad(x1, y1, u1, v1,
				x2, y2, u2, v2,
				x3, y3, u3, v3,
				x4, y4, u4, v4, z);
	}

	/**
	 * Create 2d plane from arbitrary rectangle two triangles
	 * 
	 * @param vertexies
	 *            (x1, y1, u1, v1, x2, y2, u2, v2, x3, y3, u3, v3, x4, y4, u4, v4, z)
	 */
	public PlaneMesh(	String name,
						float[] vertexies)
	{
		super(name);
		// The length check only logs; elements 0 to 16 are then read, so any element past the
		// seventeenth is ignored.
		if (vertexies.length != 17)
			Log2.error("PlaneMesh", "array size not equal 17, pass x,y,u,v coords, for 4 points, plus zOffset.");

		setQuad(vertexies[0], vertexies[1], vertexies[2], vertexies[3],
				vertexies[4], vertexies[5], vertexies[6], vertexies[7],
				vertexies[8], vertexies[9], vertexies[10], vertexies[11],
				vertexies[12], vertexies[13], vertexies[14], vertexies[15], vertexies[16]);
	}
	
	private void setQuad(	float x1, float y1, float u1, float v1,
							float x2, float y2, float u2, float v2, 
							float x3, float y3, float u3, float v3,
							float x4, float y4, float u4, float v4, float z)
	{
		// Each coordinate is multiplied by 65536 and cut to int, so x 0.5 becomes 32768 and -1
		// becomes -65536; all four vertices share the same z.
		int[] verts = new int[] {	(int) (x1 * (1 << 16)), (int) (y1 * (1 << 16)), (int) (z * (1 << 16)),
									(int) (x2 * (1 << 16)), (int) (y2 * (1 << 16)), (int) (z * (1 << 16)),
									(int) (x3 * (1 << 16)), (int) (y3 * (1 << 16)), (int) (z * (1 << 16)),
									(int) (x4 * (1 << 16)), (int) (y4 * (1 << 16)), (int) (z * (1 << 16)) };

		int[] cl= new int[]
		 {};
		float[] texc = new float[] { u1, v1, u2, v2, u3, v3, u4, v4 };

		
		// Corners are given in order around the quad, so the strip order 0,1,3,2 yields triangles
		// (0,1,3) and (1,3,2).
		byte[] buffIndex = new byte[] {0, 1, 3, 2};

		ByteBuffer vbb = ByteBuffer.allocateDirect(verts.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertices = vbb.asIntBuffer();
		vertices.put(verts);
		vertices.position(0);

		// No colours are supplied, so the colour buffer has zero capacity.
		ByteBuffer cbb = ByteBuffer.allocateDirect(cl.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		colors = cbb.asIntBuffer();
		colors.put(cl);
		colors.position(0);

		texCoords = FloatBuffer.wrap(texc);

		indices = ByteBuffer.allocateDirect(buffIndex.length);
		indices.put(buffIndex);
		indices.position(0);
	}

	@Override
	public void draw(GL11 gl)
	{
		// This int-offset overload reads the indices from the bound element array buffer at offset
		// 0, so they must be bound before this is called.
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_BYTE, 0);
	}
}
