package com.belbezo.engine.api;

import android.app.Activity;

/**
 * Console reached by keyword "cm". Each log call takes an option tag and a message. Log and error
 * text are exposed as separate StringBuilders.
 */
public interface DebugConsole extends GameLifecycle
{
	void attach(Activity parent);
	void debug(String option, String message);
	void error(String option, String message);
	void info(String option, String message);
	void warn(String option, String message);
	void trace(String option, String message);
	boolean isLogEnabled(int level);
	
	StringBuilder getLogBuffer();
	StringBuilder getErrorBuffer();
	public void clearLog();
	void flush();
}
