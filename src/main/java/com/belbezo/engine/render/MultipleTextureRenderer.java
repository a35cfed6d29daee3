/*
 * Draws one SpriteNode mesh as a series of texture layers, each binding its own texture and
 * drawing its own index range from the mesh's bound buffers. drawGl binds vertices, texture
 * coordinates and indices once, then walks the layers in list order. With blending on, it first
 * draws every layer using the alternate front face, so culling keeps the opposite side, and then
 * draws them all again normally. Front-face choice, blending and depth test are per-instance
 * settings read at draw time.
 */
package com.belbezo.engine.render;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.belbezo.util.Log2;
import com.belbezo.util.TextureLayer;
import com.belbezo.engine.NamedObject;
import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.api.SpriteNode;

public class MultipleTextureRenderer extends NamedObject implements Drawable
{
	private int				frontFace	= GL10.GL_CCW;
	// front face used for the blended pass; swapped with frontFace to turn the model inside out
	private int				altFrontFace= GL10.GL_CW;

	public boolean			blendEnabled	= false;
	private boolean			depthTest		= false;

	private final List<TextureLayer> sets;
	private final SpriteNode		mesh;

	/**
	 * turnInside swaps the two front faces, so the main pass keeps the triangles it would
	 * otherwise cull.
	 */
	public MultipleTextureRenderer(final SpriteNode mesh, final boolean blendEnabled, final boolean turnInside, final TextureLayer... _renderSets)
	{
		this(mesh, _renderSets);
    this.blendEnabled= blendEnabled;
    if (turnInside)
    	swapFrontFace();
	}
	
	public MultipleTextureRenderer(final SpriteNode mesh, final boolean blendEnabled, final TextureLayer... _renderSets)
	{
		this(mesh, _renderSets);
    this.blendEnabled= blendEnabled;
	}
	
	public MultipleTextureRenderer(final SpriteNode mesh, final TextureLayer... _renderSets)
	{
		if (_renderSets == null)
			Log2.error("Ren_MultipleTextures.Ren_MultipleTextures()", "renderSets parameter is null");
		if (mesh == null)
			Log2.error("Ren_MultipleTextures.Ren_MultipleTextures()", "mesh parameter is null");

		sets= new ArrayList<TextureLayer>();

		// Layers are copied into a new list in argument order, and drawGl draws them in that
		// order.
		for (int i= 0; i < _renderSets.length; i++)
			sets.add(_renderSets[i]);

		this.mesh= mesh;
	}

	public void swapFrontFace()
	{
		int tmp= frontFace;
    frontFace= altFrontFace;
    altFrontFace= tmp;
  }

	@Override
	public void draw(float dt)
	{
	}

	@Override
	public void drawGl(GL10 gl)
	{
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnable(GL10.GL_CULL_FACE);

		// With GL_CULL_FACE on, the winding set here decides which triangles are discarded; the
		// cast needs a context that implements GL11 for the mesh's buffer binds.
		gl.glFrontFace(frontFace);
		GL11 gl11= (GL11) gl;
		mesh.bindVertices(gl11);
		mesh.bindTexCoords(gl11);
		mesh.bindIndices(gl11);

		// Blended pass: under altFrontFace each layer's opposite side is drawn first with alpha
		// blending, and frontFace is restored before the main pass.
		if (blendEnabled)
		{
		  gl.glFrontFace(altFrontFace);
		  
	    gl.glEnable(GL10.GL_BLEND);
	    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	    for (int i= 0; i < sets.size(); i++)
	    {
	      final TextureLayer set= sets.get(i);
	      gl11.glBindTexture(GL10.GL_TEXTURE_2D, set.getTexture().getTextureName());
	      mesh.drawRange(gl11, set.getCount(), set.getOffset());
	    }

		  gl.glFrontFace(frontFace);
		}

		for (int i= 0; i < sets.size(); i++)
		{
			final TextureLayer set= sets.get(i);
			gl11.glBindTexture(GL10.GL_TEXTURE_2D, set.getTexture().getTextureName());
			mesh.drawRange(gl11, set.getCount(), set.getOffset());
		}

		if (blendEnabled)
			gl.glDisable(GL10.GL_BLEND);

		mesh.unbindBuffers(gl11);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// Depth testing is switched on here only when the flag is set, and nothing in this class
		// turns it off.
		if (depthTest)
			gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	public void setDepthTest(boolean depthTest)
	{
		this.depthTest= depthTest;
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
		final StringBuilder buf= new StringBuilder();
		
		buf.append("N:" + name);
		buf.append(" C:MultipleTexture");
		buf.append(" M:" + (mesh != null ? mesh.getName() : "null"));

		for (int i= 0; i < sets.size(); i++)
			buf.append(" T" + i + ":" + sets.get(i).getTexture().getName());

		return buf.toString();
	}
}
