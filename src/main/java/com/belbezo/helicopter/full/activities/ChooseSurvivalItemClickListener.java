/*
 * Handles a click on a row of the survival list. It highlights the row, starts an asynchronous
 * survival load for the clicked id and records the id, then opens the game screen.
 */
package com.belbezo.helicopter.full.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbezo.helicopter.full.FlyingMachineGameActivity;
import com.belbezo.helicopter.full.GameController;

class ChooseSurvivalItemClickListener implements AdapterView.OnItemClickListener {
	
	ChooseSurvivalItemClickListener(ChooseSurvivalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The casts need a RelativeLayout row whose first two children are TextViews. Both get the
		// same fixed colour.
		RelativeLayout layout = (RelativeLayout)view;
    	
    	((TextView)layout.getChildAt(0)).setTextColor(-859130);
    	((TextView)layout.getChildAt(1)).setTextColor(-859130);

    	// true selects survival mode. The row id becomes the stage index.
    	GameController.getInstance().loadGameAsync(true, (int)id);
		GameController.getInstance().playClickSound();
		
		// onResume reads this to restore the list position.
		activity.selectedLevel = (int)id;
		Intent i = new Intent(activity.getApplicationContext(), FlyingMachineGameActivity.class);
		activity.startActivity(i);		
	}

	final ChooseSurvivalActivity activity;
}
