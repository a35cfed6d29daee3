package com.belbezo.engine;

import com.belbezo.engine.api.Listener;

/**
 * Holds a log level, a tag and a message together, without any behaviour.
 */
public class ResourceRef {

	String message;
	String tag;
	Listener level;

	public ResourceRef(Listener level, String tag, String message) {
		this.message = message;
		this.level = level;
		this.tag = tag;
	}

}
