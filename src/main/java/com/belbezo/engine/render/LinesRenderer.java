/*
 * Turns a flat list of float coordinates into 16.16 fixed-point vertices with one red color for
 * all of them, once at construction, and draws them as a single line strip. drawGl sets every
 * client state it needs, so setUpGl and tearDownGl are empty, and it leaves the vertex and color
 * arrays enabled afterward.
 */
package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.belbezo.util.Log2;
import com.belbezo.engine.NamedObject;
import com.belbezo.engine.api.Drawable;

/** Representation of a lines or vectors, drawn as a red line strip. */
public class LinesRenderer extends NamedObject implements Drawable
{
	private final boolean closed;
	
	public LinesRenderer(boolean closed, float...vertexData)
	{
		this.closed = closed;
		buildBuffers(closed,vertexData);
	}

	public LinesRenderer(String name, boolean closed, float... vertexData)
	{
		super(name);
		this.closed = closed;
		buildBuffers(closed,vertexData);
	}

	private IntBuffer vertices;
	private IntBuffer colors;
	private int vertexCount;

	private void buildBuffers(boolean closed, float... vertexData)
	{
		// A length not divisible by 3 is only logged; the count below drops the trailing values,
		// so 7 floats give 2 vertices.
		if ((vertexData.length % 3) != 0)
			Log2.write("Ren_Lines.Ren_Lines", "verticleData length must be dividable by 7");
		
		vertexCount = vertexData.length / 3;

		// build vertex data
        int[] vertices = new int[vertexData.length];
        
		for (int i = 0; i < vertexData.length; i++) {
            // Fixed point 16.16 is value times 65536, so 0.5 becomes 32768; the cast truncates
            // toward zero.
            vertices[i] = (int) (vertexData[i] * 65536);
        }

		// build color data
        int[] colors = new int[vertexCount * 4];

		// Every vertex gets opaque red, as 1.0 in fixed point.
		for (int i = 0; i < vertexCount * 4; i+=4)
		{
			colors[i] = 1 * 65536;
			colors[i+1] = 0 * 65536;
			colors[i+2] = 0 * 65536;
			colors[i+3] = 1 * 65536;
		}
			// The buffers are direct and in native byte order, so GL reads the ints as written,
			// and each is rewound to its first value.
			this.vertices = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
			this.vertices.put(vertices).position(0);
			this.colors = ByteBuffer.allocateDirect(colors.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
			this.colors.put(colors).position(0);
	}

	
	@Override
	public void draw(float dt)
	{}
	
	@Override
	public void drawGl(GL10 gl)
	{
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertices);
		gl.glColorPointer(4, GL10.GL_FIXED, 0, colors);
        // A line strip joins each vertex to the next, so fewer than two vertices draw nothing.
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, vertexCount);
	}


	@Override
	public void tearDownGl(GL10 gl)
	{ }


	@Override
	public void setUpGl(GL10 gl)
	{ }


	@Override
	public String toString() {
		return "N:" + this.name + " C:Lines";
	}
}
