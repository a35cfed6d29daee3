package com.belbezo.engine.render;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.belbezo.util.Log2;
import com.belbezo.engine.NamedObject;
import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.api.SpriteNode;

/** The class to represent a bunch of possible objects which can be "instances" or other name is nodes.
 * ready - is BufferedMesh ready to draw. It initial false
 */
public class InstancesRenderer extends NamedObject implements Drawable
{
	/**
	 * True only between setUpGl and tearDownGl, while the mesh buffers are bound.
	 * AnimatedInstanceRenderer checks it before drawing.
	 */
	private boolean ready = false;
	private final boolean cullFace;
	private BlendMode blendMode = BlendMode.NoBlend;

    private final Texture texture;

	public InstancesRenderer(Texture texture, SpriteNode mesh, BlendMode blendMode,
							 boolean cullFace)
	{
		// A null mesh is only logged; tearDownGl and setUpGl dereference it.
		if (mesh == null)
			Log2.write("Ren_Instances.Ren_Instances()","mesh parameter is null");

        this.texture = texture;
		this.mesh = mesh;
		this.blendMode = blendMode;
		this.cullFace = cullFace;
	}

	private final SpriteNode mesh;

	public SpriteNode getMesh() {
		return mesh;
	}

	@Override
	public void draw(float dt)
	{}

	@Override
	public void drawGl(GL10 gl)
	{}

	/**
	 * MultiRenderer calls this after drawGl, so it tears down what setUpGl set up.
	 */
	@Override
	public void tearDownGl(GL10 gl)
	{
		// mesh buffers no longer bound
		ready = false;

		GL11 gl11 = (GL11)gl;
		mesh.unbindBuffers(gl11);

		// Mirrors the blend-mode branches in setUpGl.
		if (blendMode == BlendMode.SimpleAlphaTest)
		{
			gl.glDisable(GL11.GL_ALPHA_TEST);
		}
		else if (blendMode == BlendMode.ProperBlend)
		{
			gl.glDisable(GL11.GL_BLEND);
		}

		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL11.GL_TEXTURE_2D);
	}

	public boolean getReady()
	{
		return ready;
	}

	@Override
	public void setUpGl(GL10 gl)
	{
		// MultiRenderer calls this before drawGl. It sets the GL state and binds the mesh buffers
		// for drawing.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		if (cullFace)
			gl.glEnable(GL11.GL_CULL_FACE);
		else
			gl.glDisable(GL11.GL_CULL_FACE);

		gl.glFrontFace(GL10.GL_CCW);

		if (blendMode == BlendMode.ProperBlend)
		{
			gl.glEnable(GL11.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		}	
		else if (blendMode == BlendMode.SimpleAlphaTest)
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			// Fragments with alpha below 0.9 are discarded rather than blended.
			gl.glAlphaFunc(GL10.GL_GEQUAL, 0.9f);
		}

		// bind the previously generated texture
		GL11 gl11 = (GL11) gl;

		// With no texture, whatever texture is already bound stays in use.
		if (texture != null) {
            gl11.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureName());
        }

		mesh.bindVertices(gl11);
		mesh.bindTexCoords(gl11);
		mesh.bindIndices(gl11);

		ready = true;
	}

	@Override
	public String toString() {
        return "N:" + name
				+ " C:Instances"
                + " T:" + (texture != null ? texture.toString() : "null")
                + " M:" + (mesh != null ? mesh.toString() : "null");
	}
}
