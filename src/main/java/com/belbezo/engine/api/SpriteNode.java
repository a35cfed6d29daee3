package com.belbezo.engine.api;

import javax.microedition.khronos.opengles.GL11;

/**
 * Every drawing call here takes GL11, unlike Drawable, which takes GL10.
 */
public interface SpriteNode extends Named{
	
	void bind(GL11 gl);
	void render(GL11 gl);
	void renderRange(GL11 gl, int start, int end);
	void drawOutline(GL11 gl);
	void drawFill(GL11 gl);
	void applyAnimation(GL11 gl);
	void updateSprite(GL11 gl);
	void pauseSprite(GL11 gl);
	void resetSprite(GL11 gl);
	void setPosition(float x, float y, float z);
}
