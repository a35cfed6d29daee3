/*
 * Keeps three instants from SystemClock.uptimeMillis: creation, last frame and last tick.
 * getFrameDelta returns the time since the previous call and moves the frame mark, so a second
 * call within the same frame gets about zero. reset moves both the frame and tick marks but never
 * the creation time.
 */
package com.belbezo.util;

import android.os.SystemClock;

import com.belbezo.engine.api.Measurable;

/**
 * The render thread's clock, in milliseconds.
 */
public class FrameClock implements Measurable {

	private final long created = SystemClock.uptimeMillis();
	private long lastFrame = created;
	private long lastTick = created;

	@Override
	public float getFrameDelta() {
		long now = SystemClock.uptimeMillis();
		float delta = now - lastFrame;
		lastFrame = now;
		return delta;
	}

	@Override
	public float getTimeSinceStart() {
		return SystemClock.uptimeMillis() - created;
	}

	@Override
	public float getTimeSinceTick() {
		return SystemClock.uptimeMillis() - lastTick;
	}

	@Override
	public void reset() {
		lastFrame = SystemClock.uptimeMillis();
		lastTick = lastFrame;
	}

	public void tick() {
		lastTick = SystemClock.uptimeMillis();
	}
}
