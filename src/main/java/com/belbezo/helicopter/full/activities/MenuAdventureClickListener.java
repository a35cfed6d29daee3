/*
 * Starts the adventure flow: each click plays the click sound and opens ChooseLevelActivity on top
 * of the menu.
 */
package com.belbezo.helicopter.full.activities;

import android.content.Intent;
import android.view.View;

import com.belbezo.helicopter.full.GameController;

/**Menu click listeners*/
class MenuAdventureClickListener implements View.OnClickListener {
	
	MenuAdventureClickListener(Menu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		GameController.getInstance().playClickSound();
		menu.startActivity(new Intent(menu.getBaseContext(), ChooseLevelActivity.class));
	}

	final Menu menu;
}
