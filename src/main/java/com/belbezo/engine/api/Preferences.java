/*
 * Key state and key event handling, with an input on/off switch, a reset and the lifecycle
 * callbacks.
 */
package com.belbezo.engine.api;

import android.app.Activity;

public interface Preferences extends GameLifecycle
{
	void onReset();
	
	void setInputEnabled(boolean onOff);
	boolean isInputEnabled();

	boolean isKeyDown(int keyCode);
	boolean onKeyDown(int keyCode, Activity parent);
	boolean onKeyUp(int keyCode);
}
