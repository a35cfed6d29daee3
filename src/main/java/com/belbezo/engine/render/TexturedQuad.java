package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.belbezo.engine.NamedObject;
import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Drawable;

/**
 * Quad with fixed-point vertices and one texture, drawn from client-side arrays rather than buffer
 * objects.
 */
public class TexturedQuad extends NamedObject
		implements
		Drawable	{
	IntBuffer			vertices;
	ByteBuffer	indices;
	FloatBuffer	texCoords;
	Texture texture;
	
	protected TexturedQuad(Texture texture) {
		this.texture= texture;
	}

	/**
	 * create quad centered at the origin, using the whole texture
	 * 
	 * @param texture
	 *            - texture
	 * @return - the quad
	 */
	public static TexturedQuad createCentered(Texture texture) {
		return createCentered(texture, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * create quad centered at the origin
	 * 
	 * @param texture
	 *            - texture
	 * @param widthPivot
	 *            border of texture (between 0 and 1)
	 * @param heightPivot
	 *            border of texture (between 0 and 1)
	 * @param xsize
	 *            width of the quad
	 * @param ysize
	 *            height of the quad
	 * @return - the quad
	 */
	public static TexturedQuad createCentered(Texture texture, float widthPivot, float heightPivot,
			float xsize, float ysize)
	{
		TexturedQuad instance= new TexturedQuad(texture);

		// Half extents in 16.16 fixed point for GL_FIXED: xsize 1 gives 32768, which is 0.5 units
		// on each side of the origin.
		int x= (int) ((1 << 16) * xsize / 2);
		int y= (int) ((1 << 16) * ysize / 2);

		int[] verts= new int[]
			{
					-x,
					-y,
					0,
					x,
					-y,
					0,
					-x,
					y,
					0,
					x,
					y,
					0 };
		// Two triangles, 0-3-1 and 0-2-3, both clockwise seen from +z. drawGl sets GL_CW as the
		// front face, so culling keeps them.
		byte[] buffIndex= new byte[]
			{
					0,
					3,
					1,
					0,
					2,
					3 };

		// widthPivot and heightPivot are the texture coordinates at the right and top edges: 1
		// uses the whole texture, 0.5 uses half of it.
		float[] texc= new float[]
			{
					0, 0,
					widthPivot, 0,
					0, heightPivot,
					widthPivot, heightPivot
			};

		ByteBuffer vbb= ByteBuffer.allocateDirect(verts.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		instance.vertices= vbb.asIntBuffer();
		instance.vertices.put(verts);
		instance.vertices.position(0);

		instance.indices= ByteBuffer.allocateDirect(buffIndex.length);
		instance.indices.put(buffIndex);
		instance.indices.position(0);

		instance.texCoords= ByteBuffer.allocateDirect(texc.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		instance.texCoords.put(texc).position(0);

		return instance;
	}

	/**
	 * create quad with its left-bottom corner at the origin, using the whole texture
	 * 
	 * @param texture
	 *            - texture
	 * @return - the quad
	 */
	public static TexturedQuad createCorner(Texture texture) {
		return createCorner(texture, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * create quad with its left-bottom corner at the origin
	 * 
	 * @param texture
	 *            - texture
	 * @param widthPivot
	 *            border of texture (between 0 and 1)
	 * @param heightPivot
	 *            border of texture (between 0 and 1)
	 * @param xsize
	 *            width of the quad
	 * @param ysize
	 *            height of the quad
	 * @return - the quad
	 */
	public static TexturedQuad createCorner(Texture texture, float widthPivot, float heightPivot,
			float xsize, float ysize)
	{
		TexturedQuad instance= new TexturedQuad(texture);

		// Full extents in 16.16 fixed point: xsize 2 gives 131072.
		int x= (int) (xsize * (1 << 16));
		int y= (int) (ysize * (1 << 16));

		int[] verts= new int[]
					{
							0, 0, 0,
							x, 0, 0,
							0, y, 0,
							x, y, 0 };

		byte[] buffIndex= new byte[]{
				0,
				3,
				1,
				0,
				2,
				3 };
		float[] texc= new float[]{
					0.0f, 0.0f,// left-bottom
				widthPivot, 0.0f,// right-bottom
					0.0f, heightPivot,// left-top
				widthPivot, heightPivot// right-top
				};

		ByteBuffer vbb= ByteBuffer.allocateDirect(verts.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		instance.vertices= vbb.asIntBuffer();
		instance.vertices.put(verts);
		instance.vertices.position(0);

		instance.indices= ByteBuffer.allocateDirect(buffIndex.length);
		instance.indices.put(buffIndex);
		instance.indices.position(0);

		instance.texCoords= ByteBuffer.allocateDirect(texc.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		instance.texCoords.put(texc).position(0);

		return instance;
	}

	@Override
	public void draw(float dt) {
	}
	
	@Override
	public void drawGl(GL10 gl) {
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glFrontFace(GL10.GL_CW);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureName());
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		// The count of 6 matches the six bytes in the index buffer.
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, indices);
	}

	@Override
	public void tearDownGl(GL10 gl) {
		// Alpha test stays off from tearDownGl until setUpGl, which turns it back on and discards
		// fragments with alpha below 0.9.
		gl.glDisable(GL10.GL_ALPHA_TEST);
	}

	@Override
	public void setUpGl(GL10 gl) {
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GEQUAL, 0.9f);
	}

}
