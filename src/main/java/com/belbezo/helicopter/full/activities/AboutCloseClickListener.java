/*
 * Closes the About screen. A click calls finish on the AboutActivity given to the constructor.
 */
package com.belbezo.helicopter.full.activities;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {
	
	AboutCloseClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	final AboutActivity activity;
}
