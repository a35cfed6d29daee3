package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL11;

import com.belbezo.util.Log2;
import com.belbezo.engine.Logger;
import com.belbezo.engine.NamedObject;
import com.belbezo.engine.api.SpriteNode;

/** Mesh is not fully completed until you call Mesh.createBuffers(GL11),
 * because mesh must generate buffers for drawing.
 */
public abstract class BufferedMesh extends NamedObject implements SpriteNode {
	
	/**
	 * Public mesh data; createBuffers uploads whatever these hold when it is called.
	 */
	public IntBuffer vertices;
	public IntBuffer colors;
	public FloatBuffer texCoords;
	public ByteBuffer indices;
	/**
	 * Zero means no GL buffer has been allocated.
	 */
	public int[] vertexBufferId = new int[1];
	public int[] texCoordBufferId = new int[1];
	public int[] indexBufferId = new int[1];

	public BufferedMesh() {
    }

	public BufferedMesh(String name) {
		super(name);
	}

    /** Scale all vertices of given direction.
	 * If buffers do not have backing array, it will not perform scale and log it. */
	@Override
	public void scale(float x, float y, float z)
	{
		// Only wrapped buffers have a backing array; direct buffers skip the scale. Changes reach
		// the GPU only after createBuffers runs again.
		if (vertices.hasArray())
		{
			int[] vertices = this.vertices.array();
			// Assumes x, y, z triples. The compound multiply truncates back to int, so 65536 * 1.5
			// becomes 98304.
			for (int i = 0; i < vertices.length; i += 3) {
                vertices[i] *= x;
                vertices[i + 1] *= y;
                vertices[i + 2] *= z;
            }
		}
		else
			Log2.write("Mesh.scale", "Scaling of buffers without backing array is not implemented.");
	}

	/** Call this method before completely destroy your mesh,
	to release its GL buffers. */
	@Override
	public void deleteBuffers(GL11 gl)
	{
		Logger.debug("MESH","BUFFERS FREED for mesh named " + name +
				" v(" +vertexBufferId[0] + ") t(" + texCoordBufferId[0] +
				") i(" + indexBufferId[0]);
		// The zero checks make repeated calls harmless and avoid deleting buffer name 0.
		if(vertexBufferId[0] != 0)
		{
            gl.glDeleteBuffers(1, vertexBufferId, 0);
            vertexBufferId[0] = 0;
		}
		if(texCoordBufferId[0] != 0)
		{
			gl.glDeleteBuffers(1, texCoordBufferId, 0);
            texCoordBufferId[0] = 0;
		}
		if(indexBufferId[0] != 0)
		{
			gl.glDeleteBuffers(1, indexBufferId, 0);
            indexBufferId[0] = 0;
		}
	}

	@Override
	public void drawRange(GL11 gl,int indexCount, int indexOffset) {
		Log2.write("Mesh.render()", "Wow, implement in derived class before use!");
	}

    /**
	 * IMPORTANT Call this method before use
	 * or mesh makes texturing nothing.
	 *
	 */
	@Override
	public void createBuffers(GL11 gl)
	{
		// Deleting first means calling this twice replaces the buffers instead of leaking the old
		// ones.
		deleteBuffers(gl);
		
		gl.glGenBuffers(1, vertexBufferId, 0);
		
		// Bind the identifier to the buffer.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId[0]);
		
		// Transfer the vertices data to the video memory
		// Capacity = number of elements. Integer = 4 bytes
		gl.glBufferData(GL11.GL_ARRAY_BUFFER,
				vertices.capacity() * 4,
				vertices, 
				GL11.GL_STATIC_DRAW);
		
		// Texture Buffer
		gl.glGenBuffers(1, texCoordBufferId, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId[0]);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER,
				texCoords.capacity() * 4,
				texCoords, GL11.GL_STATIC_DRAW);
		
		// Unbinding prevents later client-side pointer calls from being treated as offsets into
		// this buffer.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		
		// Index buffer
		gl.glGenBuffers(1, indexBufferId, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId[0]);
		// One byte per index (up to 256 indexes supported :)
		// Capacity = number of elements
		gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indices.capacity(),
				indices, GL11.GL_STATIC_DRAW);
		
		// Same reason as above, applied to the element array binding.
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		
		Logger.debug("MESH","BUFFERS GENERATED for mesh named " + name + " v(" + vertexBufferId[0] + ") t(" + texCoordBufferId[0] + ") i(" + indexBufferId[0]);
	}

	@Override
	public void bindIndices(GL11 gl) {
		// While this is bound, the last argument of glDrawElements is a byte offset into it.
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId[0]);
	}

	@Override
	public void bindTexCoords(GL11 gl) {
		// Bind texCoordBufferId to GL_ARRAY_BUFFER to use it
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId[0]);
		
		// With a buffer bound, 0 is a byte offset into it; there are two floats per vertex.
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0);
	}
	
	@Override
	public void bindVertices(GL11 gl) {
		// Three GL_FIXED values per vertex, read from offset 0 of the bound buffer.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId[0]);
		
		// Define a vertex pointer on vertexBufferId
		gl.glVertexPointer(3, GL11.GL_FIXED, 0, 0);
	}

	@Override
	public void unbindBuffers(GL11 gl) {
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	/**
	 * Order does not matter, since each pointer call first binds its own buffer.
	 */
	@Override
	public void bindAll(GL11 gl) {
		bindTexCoords(gl);
		bindVertices(gl);
		bindIndices(gl);
	}

	/**
	 * The base class only logs and draws nothing; subclasses must override this.
	 */
	@Override
	public void draw(GL11 gl) {
		Log2.write("Mesh.render()", "Wow, implement in derived class before use!");
	}
}
