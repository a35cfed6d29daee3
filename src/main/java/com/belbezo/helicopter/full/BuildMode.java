/*
 * Names the two build modes; parse accepts only an exact constant name.
 */
package com.belbezo.helicopter.full;

public enum BuildMode
{
	Demo,
	Release;
	
	public static BuildMode parse(final String value)
	{
		return Enum.valueOf(BuildMode.class,value);
	}
	
	public static BuildMode[] valuesCopy() {
		return values().clone();
	}
}
