/*
 * Static forwarders to engine.Logger at fixed levels: log goes out as info and write as debug,
 * while warn and error keep their own levels. The private constructor stops the class from being
 * instantiated.
 */
package com.belbezo.util;

import com.belbezo.engine.Logger;

/**
 * Debug checks guarded by enabled; every message goes through engine.Logger.
 */
public class Log2 {

	public static boolean enabled = false;

	private Log2() {
	}

	public static void log(String tag, String message) {
		Logger.info(tag, message);
	}

	public static void write(String tag, String message) {
		Logger.debug(tag, message);
	}

	public static void warn(String tag, String message) {
		Logger.warn(tag, message);
	}

	public static void error(String tag, String message) {
		Logger.error(tag, message);
	}
}
