/*
 * Holds a changeable name for the Named contract; without a constructor argument it starts as
 * "UnnamedObject", and setName stores any value.
 */
package com.belbezo.engine;

import com.belbezo.engine.api.Named;

public class NamedObject implements Named
{
	protected String name;
	
	public NamedObject() {
		name="UnnamedObject";
	}
	
	public NamedObject(String name) {
		this.name = name;
	}
	
	@Override
	public void setName(String str) {
		name = str;		
	}

	@Override
	public String getName() {
		return name;
	}
}
