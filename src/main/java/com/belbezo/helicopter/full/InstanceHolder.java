/*
 * Holds the single GameController, created when this class is first initialized.
 */
package com.belbezo.helicopter.full;

class InstanceHolder
{
	static final GameController	instance	= new GameController();

	private InstanceHolder()
	{
		// hide constructor
	}
}
