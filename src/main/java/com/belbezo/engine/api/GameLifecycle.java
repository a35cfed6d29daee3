package com.belbezo.engine.api;

/**
 * initialise must come before other use; FrameWrapper dereferences game without a check.
 */
public interface GameLifecycle {
	
	void initialise(GameEngine game);
	
	void onFrame(float timeDelta, float timeSinceTick);
	
	void finalise();
	void pause();
	void resume();
}
