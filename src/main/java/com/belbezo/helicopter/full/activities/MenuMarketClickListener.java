/*
 * Shown only in Demo builds, where Menu attaches it to the about button. A click plays the click
 * sound and fires a view intent for a market search URI.
 */
package com.belbezo.helicopter.full.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belbezo.helicopter.full.GameController;

class MenuMarketClickListener implements View.OnClickListener {
	
	MenuMarketClickListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameController.getInstance().playClickSound();
		Uri uri = Uri.parse("market://search?q=pub:BluepeakStudio"); 
		// Does nothing if no installed app handles the market: scheme.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		try {
			menu.startActivity(intent);	
		} catch (ActivityNotFoundException e) {
		}
	}

	final Menu menu;
}
