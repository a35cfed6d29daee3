package com.belbezo.engine.api;

import android.app.Activity;

/**
 * Key state queries. The console keyword "im" resolves to this instance.
 */
public interface Preferences extends GameLifecycle
{
	void clearInput();
	
	void setEnabled(boolean onOff);
	boolean isEnabled();

	boolean isPressed(int keyCode);
	boolean onKeyDown(int keyCode, Activity parent);
	boolean isReleased(int keyCode);
}
