/*
 * Starts survival mode: a click plays the click sound and opens ChooseSurvivalActivity above the
 * menu.
 */
package com.belbezo.helicopter.full.activities;

import android.content.Intent;
import android.view.View;

import com.belbezo.helicopter.full.GameController;

class MenuSurvivalClickListener implements View.OnClickListener {
	
	MenuSurvivalClickListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameController.getInstance().playClickSound();
		menu.startActivity(new Intent(menu.getBaseContext(), ChooseSurvivalActivity.class));
	}

	final Menu menu;
}
