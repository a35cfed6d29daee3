package com.belbezo.engine.api;

import javax.microedition.khronos.opengles.GL10;

/**
 * For every visible node, each frame, FrameWrapper calls setUpGl, then drawGl, then tearDownGl.
 */
public interface Drawable extends Named {
	void draw(float time_delta);

	void	 tearDownGl(GL10 gl);
	void	 setUpGl(GL10 gl);
	void	 drawGl(GL10 gl);
}
