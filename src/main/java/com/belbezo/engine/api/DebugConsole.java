/*
 * Console contract for logging by tag and level, reading the log text, handling keys, toggling
 * visibility, replaying the command history, and the lifecycle callbacks.
 */
package com.belbezo.engine.api;

import android.app.Activity;

public interface DebugConsole extends GameLifecycle
{
	void toggleVisibility(Activity parent);
	void debug(String tag, String message);
	void error(String tag, String message);
	void info(String tag, String message);
	void warn(String tag, String message);
	void verbose(String tag, String message);
	boolean handleKeyDown(int level);
	
	StringBuilder getLogText();
	StringBuilder getFullLogText();
	public void scheduleUpdate();
	void replayCommandHistory();
}
