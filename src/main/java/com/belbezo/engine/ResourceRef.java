package com.belbezo.engine;

import com.belbezo.engine.api.Listener;

/**
 * Holds a listener, a label and a name together, without any behaviour.
 */
public class ResourceRef {

	String name;
	String label;
	Listener listener;

	public ResourceRef(Listener listener, String label, String name) {
		this.name = name;
		this.listener = listener;
		this.label = label;
	}

}
