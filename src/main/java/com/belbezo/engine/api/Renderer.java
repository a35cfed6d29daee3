package com.belbezo.engine.api;

import android.content.res.Resources;

import com.belbezo.engine.Texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * FrameWrapper calls initGl10 when not loaded and releaseGl11 when not ready on surface creation.
 * On finish it calls releaseGl10, then initGl11.
 */
public interface Renderer extends GameLifecycle{
	void update(float time_delta);

	void loadResources(Resources res);

	void initGl10(GL10 gl);
	void initGl11(GL11 gl);
	
	void releaseGl10(GL10 gl);
	void releaseGl11(GL11 gl);

	int getWidth();
	
	boolean isReady();
	boolean isLoaded();

	SpriteNode addSprite(SpriteNode sprite);
	
	Drawable getTextureByName(String name);

	void addTexture(Drawable texture);
	Drawable ensureTexture(Drawable texture);

	void addVector(Texture texture);
	Texture registerVector(Texture texture);

	Texture getVectorByName(String name);
	Texture getVectorByNameAt(String name, int i);

	Texture getVectorAt(int i);

	Named findNamed(String name);
}
