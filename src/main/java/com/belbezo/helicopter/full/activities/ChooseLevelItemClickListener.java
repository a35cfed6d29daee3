/*
 * Handles a click on a row of the adventure list. It highlights the row, starts an asynchronous
 * non-survival game load for the clicked id and records the id on the activity, then opens the
 * game screen.
 */
package com.belbezo.helicopter.full.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbezo.helicopter.full.FlyingMachineGameActivity;
import com.belbezo.helicopter.full.GameController;

/**Starts the level picked in the list*/
class ChooseLevelItemClickListener implements AdapterView.OnItemClickListener {
	
	ChooseLevelItemClickListener(ChooseLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Assumes each row's root is a RelativeLayout whose first two children are TextViews; any
		// other row layout fails the casts. Both are recoloured with a fixed colour value.
		RelativeLayout layout = (RelativeLayout)view;
    	
    	((TextView)layout.getChildAt(0)).setTextColor(-859130);
    	((TextView)layout.getChildAt(1)).setTextColor(-859130);

		// The false flag selects the adventure mode. The row id is used as the level index.
		GameController.getInstance().loadGameAsync(false, (int)id);
		GameController.getInstance().playClickSound();

		// Lets the activity's onResume scroll back to this level.
		activity.selectedLevel = (int)id;
		Intent i = new Intent(activity.getApplicationContext(), FlyingMachineGameActivity.class);
		activity.startActivity(i);
		
	}

	final ChooseLevelActivity activity;
}
