package com.belbezo.engine.api;

/**
 * The frame clock in milliseconds: the time since the previous getFrameDelta call, since the
 * clock was made, and since the last reset or tick.
 */
public interface Measurable {
	
	float getFrameDelta();
	float getTimeSinceStart();
	float getTimeSinceTick();
	
	void reset();
	
}
