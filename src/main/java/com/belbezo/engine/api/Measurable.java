package com.belbezo.engine.api;

/**
 * Exposes a three-axis position through getX, getY and getZ, plus reset.
 */
public interface Measurable {
	
	float getX();
	float getY();
	float getZ();
	
	void reset();
	
}
