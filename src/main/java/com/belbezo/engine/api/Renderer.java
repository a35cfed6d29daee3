package com.belbezo.engine.api;

import android.content.res.Resources;

import com.belbezo.engine.Texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * FrameWrapper calls generateTextures when not loaded and generateVBOBuffers when not ready on surface creation.
 * On finish it calls releaseTextures, then freeVBOs.
 */
public interface Renderer extends GameLifecycle{
	void update(float time_delta);

	void setResources(Resources res);

	void generateTextures(GL10 gl);
	void freeVBOs(GL11 gl);
	
	void releaseTextures(GL10 gl);
	void generateVBOBuffers(GL11 gl);

	int size();
	
	boolean isReady();
	boolean isLoaded();

	SpriteNode addMesh(SpriteNode sprite);
	
	Drawable getRenderableByName(String name);

	void removeRenderable(Drawable texture);
	Drawable addRenderable(Drawable texture);

	void removeTexture(Texture texture);
	Texture addTexture(Texture texture);

	Texture getTextureByName(String name);
	Texture addTextureFromResource(String name, int i);

	Texture getTextureById(int i);

	Named getResourceByName(String name);
}
