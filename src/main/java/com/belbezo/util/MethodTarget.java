/*
 * Immutable pair of a reflected Method and the object it is called on, both set once in the
 * constructor.
 */
package com.belbezo.util;

import java.lang.reflect.Method;

/**
 * A method found by the console together with the instance it is called on.
 */
public class MethodTarget {

	private final Object target;
	private final Method method;

	public MethodTarget(Object target, Method method) {
		this.target = target;
		this.method = method;
	}

	public Object getTarget() {
		return target;
	}

	public Method getMethod() {
		return method;
	}
}
