/*
 * Mesh contract over GL11 buffers: create, bind, draw and delete them, draw an index range, and
 * scale; Renderer.addMesh takes it.
 */
package com.belbezo.engine.api;

import javax.microedition.khronos.opengles.GL11;

public interface SpriteNode extends Named{
	
	void deleteBuffers(GL11 gl);
	void createBuffers(GL11 gl);
	void drawRange(GL11 gl, int indexCount, int indexOffset);
	void bindIndices(GL11 gl);
	void bindTexCoords(GL11 gl);
	void bindVertices(GL11 gl);
	void unbindBuffers(GL11 gl);
	void bindAll(GL11 gl);
	void draw(GL11 gl);
	void scale(float x, float y, float z);
}
