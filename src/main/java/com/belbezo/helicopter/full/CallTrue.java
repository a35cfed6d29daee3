/*
 * Defers one call to the owner's createGame, passing true first with the survival flag and index
 * captured at construction.
 */
package com.belbezo.helicopter.full;

import java.util.concurrent.Callable;

class CallTrue implements Callable
{
	final GameController	owner;
	final boolean			isSurvival;
	final int				index;

	CallTrue( GameController owner, boolean isSurvival, int index )
	{
		this.owner = owner;
		this.isSurvival = isSurvival;
		this.index = index;
	}

	@Override
	public GameSession call()
	{
		return owner.createGame( true, isSurvival, index );
	}

}
