/*
 * Builds three rows of two vertices in 16.16 fixed point, with x at -1 and 1 and y at -1, 0 and 1,
 * while v runs 0, 0.5, 1 up the rows. The indices 0 to 5 follow that order, so any four
 * consecutive ones form one quad of the strip.
 */
package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Two quads stacked from -1 to 1 as one triangle strip of six vertices: drawRange(4, 0) draws the
 * lower quad and drawRange(4, 2) the upper one. Row i lies at depth z + i * step, so the quads
 * don't fight over depth where they meet.
 */
public class GridMesh extends BufferedMesh {

	public GridMesh(String name, float z, float step) {
		super(name);
		int[] fixed = new int[18];
		float[] uv = new float[12];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 2; col++) {
				int v = row * 2 + col;
				fixed[v * 3] = (col * 2 - 1) * 65536;
				fixed[v * 3 + 1] = (row - 1) * 65536;
				// E.g. z 0 and step 0.01 put the rows at depths 0, 0.01 and 0.02; 0.01 scaled by
				// 65536 truncates to 655.
				fixed[v * 3 + 2] = (int) ((z + row * step) * 65536);
				uv[v * 2] = col;
				uv[v * 2 + 1] = row / 2f;
			}
		}
		vertices = IntBuffer.wrap(fixed);
		colors = IntBuffer.allocate(0);
		texCoords = FloatBuffer.wrap(uv);
		indices = ByteBuffer.allocateDirect(6);
		indices.put(new byte[] { 0, 1, 2, 3, 4, 5 });
		indices.position(0);
	}

	@Override
	public void drawRange(GL11 gl, int indexCount, int indexOffset) {
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, indexCount, GL10.GL_UNSIGNED_BYTE, indexOffset);
	}

	@Override
	public void draw(GL11 gl) {
		drawRange(gl, 6, 0);
	}
}
