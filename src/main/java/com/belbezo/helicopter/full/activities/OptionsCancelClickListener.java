/*
 * Cancel button of the options dialog. It writes back the vibration and sound values captured when
 * the dialog was built, undoing changes that OptionsMultiChoiceListener applied live.
 */
package com.belbezo.helicopter.full.activities;

import android.content.DialogInterface;

import com.belbezo.helicopter.full.GameController;

class OptionsCancelClickListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	OptionsCancelClickListener(Menu menu, GameController settings, boolean[] options) {
		this.menu = menu;
		this.settings = settings;
		this.options  = options;
	}

	/**Restores the options saved before the dialog was shown*/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// options[0] holds vibration and options[1] holds sound, the same order used in
		// createOptionsDialog.
		settings.setVibrationEnabled(options[0]);
		settings.setSoundEnabled(options[1]);
	}

	final Menu menu;
	final GameController settings;
	final boolean[] options;
}
