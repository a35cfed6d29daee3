package com.belbezo.engine.api;

import javax.microedition.khronos.opengles.GL10;

/**
 * For every visible node, each frame, FrameWrapper calls releaseGl, then drawGl, then initGl.
 */
public interface Drawable extends Named {
	void draw(float time_delta);

	void	 initGl(GL10 gl);
	void	 releaseGl(GL10 gl);
	void	 drawGl(GL10 gl);
}
