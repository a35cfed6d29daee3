/*
 * Lists the survival stages with titles, best scores and unlock flags taken from the
 * GameController singleton. A row click goes through ChooseSurvivalItemClickListener, which loads
 * the stage and starts the game screen. onResume rebuilds the list so that results from a finished
 * run appear, then scrolls back to the stage stored in selectedLevel.
 */
package com.belbezo.helicopter.full.activities;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.belbezo.android.widgets.CustomListAdapter;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.full.GameController;

public class ChooseSurvivalActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.options_view);
        
        listView = (ListView)findViewById(R.id.ListView);

        GameController settings = GameController.getInstance();
        // Titles come from getUnlockedSurvivalTitles, while flags and scores come from separate
        // calls. The adapter pairs them by index.
        String[] levelTitles = settings.getUnlockedSurvivalTitles();
        boolean[] levelUnlocks = settings.getSurvivalUnlockFlags();
        int[] levelScores = settings.getSurvivalBestScores();
        CustomListAdapter adapter = new CustomListAdapter(this, R.layout.list_enabled, levelTitles, levelScores, levelUnlocks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChooseSurvivalItemClickListener(this));
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        /* animation */
        AnimationSet set = new AnimationSet(true);
        
        // A 100 ms fade-in for each row.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        
        // Each row slides from one own height above into place over 250 ms.
        animation = new TranslateAnimation(
        	Animation.RELATIVE_TO_SELF, 0,
        	Animation.RELATIVE_TO_SELF, 0,
        	Animation.RELATIVE_TO_SELF, -1,
        	Animation.RELATIVE_TO_SELF, 0);
        
        animation.setDuration(250);
        set.addAnimation(animation);
        
        // With a 250 ms set, the 0.5 delay staggers the rows 125 ms apart.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        listView.setLayoutAnimation(controller);

        GameController.getInstance().playVoice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		GameController settings = GameController.getInstance();
        String[] levelTitles = settings.getUnlockedSurvivalTitles();
        boolean[] levelUnlocks = settings.getSurvivalUnlockFlags();
        int[] levelScores = settings.getSurvivalBestScores();
        // A new adapter is built on every resume, including the first one right after onCreate, so
        // returning from a run shows updated scores and unlocks.
        CustomListAdapter adapter = new CustomListAdapter(this, R.layout.list_enabled, levelTitles, levelScores, levelUnlocks);
        listView.setAdapter(adapter);

        // The top entry needs no scrolling; the count check rejects an index beyond the list.
        if (selectedLevel > 0 && selectedLevel < listView.getCount())
        	listView.setSelection(selectedLevel);
	}

	/**
	 * Set by ChooseSurvivalItemClickListener on each click; it stays 0 before any choice.
	 */
	int selectedLevel;
	ListView listView;
}
