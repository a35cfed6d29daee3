/*
 * Applies each checkbox toggle in the options dialog to the GameController singleton at once. The
 * which index follows the item order of the dialog's array resource.
 */
package com.belbezo.helicopter.full.activities;

import android.content.DialogInterface;

import com.belbezo.helicopter.full.GameController;

class OptionsMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	OptionsMultiChoiceListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		switch(which) {
		case 0:
			GameController.getInstance().setVibrationEnabled(isChecked);
			break;
		case 1:
			GameController.getInstance().setSoundEnabled(isChecked);
			break;
		default:
			// Any other index throws, so adding an item to the array resource needs a matching
			// case here.
			throw new IllegalStateException("Menu has changed, id of the button unknown");
		}
	}

	final Menu menu;
}
