/*
 * Cycles a mesh through a sequence of textures over a fixed animation time. draw(dt) only advances
 * and wraps the elapsed time. drawGl picks the texture for that time, binds it, and has the parent
 * InstancesRenderer's mesh draw with the buffers the parent bound in its setUpGl. It sets no GL
 * state of its own, so setUpGl and tearDownGl are empty.
 */
package com.belbezo.engine.render;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.belbezo.util.Log2;
import com.belbezo.engine.NamedObject;
import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Drawable;

/** Draws the mesh of its parent InstancesRenderer with a texture that changes
 * over the animation time. The parent must have bound its buffers before drawing.
 */
public class AnimatedInstanceRenderer extends NamedObject implements Drawable {

	private boolean visible = true;

	// time elapsed in the current animation cycle
	private float elapsed;
	/**
	 * Share of one cycle given to each texture; with 1000 ms and 4 textures each frame lasts 250
	 * ms.
	 */
	private final float frameDuration;
	private final float durationMs;

	public AnimatedInstanceRenderer(Texture[] textures, float animationTimeMs, InstancesRenderer parent)
	{
		if (animationTimeMs <= 0)
			Log2.write("Ren_AnimatedInstance.Ren_AnimatedInstance()", "animationTimeMs parameter must be greater than zero");

		if (textures == null)
			Log2.write("Ren_AnimatedInstance.Ren_AnimatedInstance()","textures parameter is null");

		if (parent == null)
			Log2.write("Ren_AnimatedInstance.Ren_AnimatedInstance()","parent parameter is null");

		elapsed = 0;
		this.durationMs = animationTimeMs;
		this.frameDuration = animationTimeMs / textures.length;
		this.textures = textures;
		this.parent = parent;
	}

	private final InstancesRenderer parent;

	private final Texture[] textures;

	@Override
	public void draw(float dt) {
		elapsed += dt;
		// Subtracts whole cycles, so even a large dt lands below durationMs; duration 1000,
		// elapsed 900 and dt 1250 give 2150, then 1150, then 150.
		while (elapsed >= durationMs) {
			elapsed -= durationMs;
		}
	}

	@Override
	public void drawGl(GL10 gl)
	{
		// The frame is elapsed divided by frameDuration, truncated, so 620 ms at 250 ms per frame
		// gives frame 2; the min keeps float rounding near the end of the cycle from indexing past
		// the last texture.
		int frame = Math.min((int) (elapsed / frameDuration), textures.length - 1);

		// A parent that is not ready is only logged, and drawing still goes ahead.
		if (!parent.getReady())
			Log2.write("Ren_SingleInstance.render()","parent didn't set buffers. You can put Ren_SingleInstance only as child object of Ren_Instances");

		GL11 gl11 = (GL11) gl;
		gl11.glBindTexture(GL10.GL_TEXTURE_2D, textures[frame].getTextureName());

		// Draws with the parent's currently bound buffers, so it only works between the parent's
		// setUpGl and tearDownGl.
		parent.getMesh().draw(gl11);	
	}

	public boolean getVisible()
	{
		return this.visible;
	}

	public void show()
	{
		this.visible = true;

	}

	@Override
	public void tearDownGl(GL10 gl) { }

	public void hide()
	{
		this.visible = false;
	}
	
	@Override
	public void setUpGl(GL10 gl) {}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
        result.append("N:" + this.name);
		result.append(" C:AnimatedInstance");

        for (int i = 0; i < this.textures.length; i++)
        {
            result.append(" T" + i + ":" + (textures[i] != null ? textures[i].getName() : "null"));
        }
        return result.toString();
	}
}
