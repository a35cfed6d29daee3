/*
 * A Runnable that calls updateOutputView on its CommandManager each time it runs.
 */
package com.belbezo.engine;

class ForwardRunnable implements Runnable {

	final CommandManager owner;

	ForwardRunnable(CommandManager owner) {
		this.owner = owner;
	}

	public void run() {
		owner.updateOutputView();
	}

}
