/*
 * A name getter and setter; Renderer.getResourceByName returns this type.
 */
package com.belbezo.engine.api;

public interface Named {
	void setName(String name);
	String getName();
}
