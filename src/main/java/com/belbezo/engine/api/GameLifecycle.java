package com.belbezo.engine.api;

/**
 * setGame must come before other use; FrameWrapper dereferences game without a check.
 */
public interface GameLifecycle {
	
	void setGame(GameEngine game);
	
	void onScroll(float dx, float dy);
	
	void onPause();
	void onResume();
	void onDestroy();
}
