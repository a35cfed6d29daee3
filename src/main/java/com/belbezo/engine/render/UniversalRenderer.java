/*
 * Draws one textured mesh entirely inside drawGl. It enables texturing and culling, binds the
 * texture and the mesh's vertex, texture-coordinate and index buffers, and draws. It then unbinds
 * the buffers and disables texturing again. In blend mode it draws the mesh twice with alpha
 * blending, the first time with the front-face winding flipped. setUpGl and tearDownGl are empty.
 */
package com.belbezo.engine.render;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.belbezo.util.Log2;
import com.belbezo.engine.NamedObject;
import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.api.SpriteNode;

/** Enclose of Texture in SpriteNode. */
public class UniversalRenderer extends NamedObject implements Drawable {

	private final Texture texture;
	private final SpriteNode mesh;
	/**
	 * Public and read on every drawGl, so a change takes effect on the next draw.
	 */
	public boolean blend = false;
	/**
	 * When set, depth testing is switched on after drawing; when cleared, the depth-test state is
	 * left as it was.
	 */
	private boolean depthTest = false;

	public UniversalRenderer(Texture texture,SpriteNode mesh) {

		if (texture == null)
			Log2.write("Ren_Universal.Ren_Universal()","texture parameter is null");
		
		if (mesh == null)
			Log2.write("Ren_Universal.Ren_Universal()","mesh parameter is null");

		this.texture = texture;
		this.mesh = mesh;
	}
	
	
	public UniversalRenderer(Texture texture,SpriteNode mesh,boolean blend) {

		if (texture == null)
			Log2.write("Ren_Universal.Ren_Universal()","texture parameter is null");
		
		if (mesh == null)
			Log2.write("Ren_Universal.Ren_Universal()","mesh parameter is null");

		this.texture = texture;
		this.mesh = mesh;
		this.blend = blend;
	}
	
	@Override
	public void draw(float dt) {}

	@Override
	public void drawGl(GL10 gl) {

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Culling stays enabled after drawGl returns; only texturing and blending are switched
		// back off.
		gl.glEnable(GL10.GL_CULL_FACE);

		gl.glFrontFace(GL10.GL_CCW);

		// bind the previously generated texture
		GL11 gl11 = (GL11) gl;

		gl11.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureName());

		mesh.bindVertices(gl11);
		mesh.bindTexCoords(gl11);
		mesh.bindIndices(gl11);

		// The cull mode is not changed, so the CW pass keeps exactly the triangles that the later
		// CCW pass culls, and they are blended underneath it.
		if (blend)
		{
			// draw the back faces first
			gl.glFrontFace(GL10.GL_CW);

			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

			mesh.draw(gl11);

			gl.glFrontFace(GL10.GL_CCW);
		}

		// Runs in both modes; in blend mode this second pass draws over the first with blending
		// still on.
		mesh.draw(gl11);

		if (blend)
			gl.glDisable(GL10.GL_BLEND);

		mesh.unbindBuffers(gl11);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		if(depthTest)
			gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	public void setDepthTest(boolean enabled)
	{
		depthTest = enabled;
	}

	@Override
	public void tearDownGl(GL10 gl) {}

	@Override
	public void setUpGl(GL10 gl) {}

	@Override
	public String toString() {
        return
                "N:" + name
                + " C:Universal"
                + " T:" + (texture != null ? texture.getName() : "null")
                + " M:" + (mesh != null ? mesh.getName() : "null");
	}
}
