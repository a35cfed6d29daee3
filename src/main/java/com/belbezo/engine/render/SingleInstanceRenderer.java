/*
 * Draws the mesh owned by a parent InstancesRenderer with this instance's own texture, so several
 * instances can share buffers that the parent has bound. drawGl only binds the texture and calls
 * the mesh's draw, so the parent must be ready first.
 */
package com.belbezo.engine.render;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.belbezo.util.Log2;
import com.belbezo.engine.NamedObject;
import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Drawable;

public class SingleInstanceRenderer extends NamedObject implements Drawable
{

	public boolean				blendEnabled	= false;

	private final Texture		texture;
	private final InstancesRenderer	parent;

	public SingleInstanceRenderer(Texture texture, InstancesRenderer parent)
	{
		if (texture == null)
			Log2.error("Ren_SingleInstance.Ren_SingleInstance()", "texture parameter is null");
		if (parent == null)
			Log2.error("Ren_SingleInstance.Ren_SingleInstance()", "parent parameter is null");

		this.texture = texture;
		this.parent = parent;
	}

	@Override
	public void draw(float dt)
	{
	}

	@Override
	public void drawGl(GL10 gl)
	{
		// The parent reports whether it has bound the mesh buffers that the draw calls below read.
		if (!parent.getReady())
			Log2.error("Ren_SingleInstance.render()",
					"parent didn't set buffers. You can put Ren_SingleInstance only as child object of Ren_Instances");
		GL11 gl11 = (GL11) gl;
		gl11.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureName());

		if (blendEnabled)
		{
			// With blending on, the mesh is drawn once with clockwise front faces and then again
			// after counter-clockwise is restored.
			gl.glFrontFace(GL10.GL_CW);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			parent.getMesh().draw(gl11);

			gl.glFrontFace(GL10.GL_CCW);
		}
		
		parent.getMesh().draw(gl11);
		
		if (blendEnabled)
			gl.glDisable(GL10.GL_BLEND);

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
		return "N:" + name + " C:SingleInstance T:" + (texture != null ? texture.getName() : "null");
	}

}
