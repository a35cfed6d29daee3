/*
 * OK button of the options dialog. It only plays a click, because each toggle was already applied
 * while the boxes changed.
 */
package com.belbezo.helicopter.full.activities;

import android.content.DialogInterface;

import com.belbezo.helicopter.full.GameController;

/**Options Dialog Click Listeners*/
class OptionsOkClickListener implements DialogInterface.OnClickListener {
	
	OptionsOkClickListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameController.getInstance().playClickSound();
	}

	final Menu menu;
}
