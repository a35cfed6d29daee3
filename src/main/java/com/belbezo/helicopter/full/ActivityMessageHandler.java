/*
 * Forwards each message this Android handler receives to the activity, which restores its game
 * state from the message's data bundle.
 */
package com.belbezo.helicopter.full;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
	final FlyingMachineGameActivity activity;

	ActivityMessageHandler(final FlyingMachineGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		activity.restoreState(msg.getData());
	}
}
