/*
 * Builds a box mesh in 16.16 fixed point: each corner coordinate is scaled by 65536 and truncated,
 * every corner gets a texture coordinate, and FACES supplies byte indices in a direct buffer. draw
 * passes all 36 indices to drawRange.
 */
package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A box from eight corners: the front face's four in perimeter order, then the back face's four
 * in the same order. Drawn as twelve triangles.
 */
public class BoxMesh extends BufferedMesh {

	/**
	 * Six indices per face. The back face runs 4, 6, 5 against the front's 0, 1, 2, so both wind
	 * the same way when seen from outside.
	 */
	private static final byte[] FACES = {
			0, 1, 2, 0, 2, 3,
			4, 6, 5, 4, 7, 6,
			0, 5, 1, 0, 4, 5,
			1, 6, 2, 1, 5, 6,
			2, 7, 3, 2, 6, 7,
			3, 4, 0, 3, 7, 4 };

	public BoxMesh(String name) {
		this(name, -1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1, 1,
				-1, -1, -1, 1, -1, -1, 1, 1, -1, -1, 1, -1);
	}

	public BoxMesh(String name, float... corners) {
		super(name);
		// corners needs at least 24 values, x y z for each of the eight corners; fewer throws, and
		// extras are ignored.
		int[] fixed = new int[24];
		for (int i = 0; i < 24; i++) {
			fixed[i] = (int) (corners[i] * 65536);
		}
		vertices = IntBuffer.wrap(fixed);
		colors = IntBuffer.allocate(0);
		texCoords = FloatBuffer.wrap(new float[] { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1 });
		indices = ByteBuffer.allocateDirect(FACES.length);
		// Rewound to position 0 after the put, so GL reads the indices from the start.
		indices.put(FACES);
		indices.position(0);
	}

	@Override
	public void drawRange(GL11 gl, int indexCount, int indexOffset) {
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_BYTE, indexOffset);
	}

	@Override
	public void draw(GL11 gl) {
		drawRange(gl, FACES.length, 0);
	}
}
