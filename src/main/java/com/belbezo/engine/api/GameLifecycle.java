package com.belbezo.engine.api;

/**
 * initialise must come before other use; FrameWrapper dereferences game without a check.
 */
public interface GameLifecycle {
	
	void initialise(GameEngine game);
	
	void onFrame(float dx, float dy);
	
	void finalise();
	void pause();
	void resume();
}
