/*
 * A static logging front that drops every message unless enabled is true. Otherwise it sends the
 * message to the DebugConsole sink when one is set, or else to android.util.Log at the same level.
 * setSink is package-private, and setting the sink to null sends output back to Log.
 */
package com.belbezo.engine;

import android.util.Log;

import com.belbezo.engine.api.DebugConsole;

public class Logger {
	
	/**
	 * Off by default, and every level checks it before doing anything.
	 */
	public static boolean enabled = false;
	static DebugConsole sink = null;
	
	private Logger() {
		
	}
	
	static void setSink(DebugConsole console) {
		sink = console;
	}
	
	
	public static void verbose(String tag, String message) {
		if (enabled) {
			if (sink!=null) {
				sink.verbose( tag, message);
			} else {
				Log.v(tag, message);
			}
		}
	}
	public static void debug(String tag, String message) {
		if (enabled) {
			if (sink!=null) {
				sink.debug( tag, message);
			} else {
				Log.d(tag, message);
			}
		}
	}
	public static void info(String tag, String message) {
		if (enabled) {
			if (sink!=null) {
				sink.info( tag, message);
			} else {
				Log.i(tag, message);
			}
		}
	}
	public static void warn(String tag, String message) {
		if (enabled) {
			if (sink!=null) {
				sink.warn( tag, message);
			} else {
				Log.w(tag, message);
			}
		}
	}
	public static void error(String tag, String message) {
		if (enabled) {
			if (sink!=null) {
				sink.error( tag, message);
			} else {
				Log.e(tag, message);
			}
		}
	}
	

	
}
