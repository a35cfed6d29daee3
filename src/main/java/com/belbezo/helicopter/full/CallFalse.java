package com.belbezo.helicopter.full;

import java.util.concurrent.Callable;

/**
 * Deferred game creation with the first createGame flag fixed to false.
 */
class CallFalse implements Callable
{
	final GameController	owner;
	final boolean			flag1;
	final int				index;

	CallFalse( GameController owner, boolean flag1, int index )
	{
		this.owner = owner;
		this.flag1 = flag1;
		this.index = index;
	}

	@Override
	public GameSession call()
	{
		return owner.createGame( false, flag1, index );
	}

}
