/*
 * Opens the options dialog. Each click asks Menu for a newly built dialog, so it reflects the
 * current vibration and sound settings, then plays a click and shows it.
 */
package com.belbezo.helicopter.full.activities;

import android.app.Dialog;
import android.view.View;

import com.belbezo.helicopter.full.GameController;

/**Options Click Listener*/
class MenuOptionsClickListener implements View.OnClickListener {
	
	MenuOptionsClickListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		Dialog dlg = menu.createOptionsDialog();
		GameController.getInstance().playClickSound();
		dlg.show();
	}

	final Menu menu;
}
