/*
 * Plays a click, then starts AboutActivity from the application context. Menu attaches this
 * listener to its exit image button.
 */
package com.belbezo.helicopter.full.activities;

import android.content.Intent;
import android.view.View;

import com.belbezo.helicopter.full.GameController;

class MenuAboutClickListener implements View.OnClickListener {
	MenuAboutClickListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameController.getInstance().playClickSound();
		Intent intent  = new Intent(menu.getApplicationContext(), AboutActivity.class);
		menu.startActivity(intent);
	}

	final Menu menu;
}
