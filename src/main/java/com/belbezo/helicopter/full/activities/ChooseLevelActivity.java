/*
 * Lists the adventure levels with their titles, best scores and unlock flags, all read from the
 * GameController singleton. A row click goes through ChooseLevelItemClickListener, which loads the
 * level and starts the game screen. Each time the screen comes back, onResume rebuilds the list so
 * that changed scores or unlocks show. It then scrolls back to the level recorded in
 * selectedLevel.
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

public class ChooseLevelActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Android requires requestWindowFeature to be called before setContentView; calling it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.options_view);
        
        listView = (ListView)findViewById(R.id.ListView);

        GameController settings = GameController.getInstance();
        // The three arrays run in parallel, indexed by level, and the adapter takes them in this
        // order: titles, scores, unlock flags.
        String[] levelTitles = settings.getLevelTitles();
        boolean[] levelUnlocks = settings.getLevelUnlockFlags();
        int[] levelScores = settings.getLevelBestScores();
        CustomListAdapter adapter = new CustomListAdapter(this, R.layout.list_enabled, levelTitles, levelScores, levelUnlocks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChooseLevelItemClickListener(this));
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        /* animation */
        AnimationSet set = new AnimationSet(true);
        
        // Rows fade in from fully transparent to opaque over 100 ms.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        
        // Each row also slides down from one row height above its place (-1 relative to itself) to
        // its place, over 250 ms.
        animation = new TranslateAnimation(
        	Animation.RELATIVE_TO_SELF, 0,
        	Animation.RELATIVE_TO_SELF, 0,
        	Animation.RELATIVE_TO_SELF, -1,
        	Animation.RELATIVE_TO_SELF, 0);
        
        animation.setDuration(250);
        set.addAnimation(animation);
        
        // The delay is a fraction of the set's duration, which is its longest child, 250 ms. So
        // each row starts 0.5 × 250 = 125 ms after the previous one.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        listView.setLayoutAnimation(controller);

        GameController.getInstance().playVoice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		GameController settings = GameController.getInstance();
        String[] levelTitles = settings.getLevelTitles();
        boolean[] levelUnlocks = settings.getLevelUnlockFlags();
        int[] levelScores = settings.getLevelBestScores();

        // onResume also runs after onCreate and after returning from the game, so the adapter is
        // rebuilt from current controller data each time.
        CustomListAdapter adapter = new CustomListAdapter(this, R.layout.list_enabled, levelTitles, levelScores, levelUnlocks);
        listView.setAdapter(adapter);

        // Index 0 is skipped because a fresh list already starts at the top. The upper bound keeps
        // a stale index from pointing past the end of the list.
        if (selectedLevel > 0 && selectedLevel < listView.getCount())
        	listView.setSelection(selectedLevel);
        
        GameController.getInstance().playVoice();
	}

	/**
	 * Written by ChooseLevelItemClickListener when a level starts; it is 0 until the first click.
	 */
	int selectedLevel;
	ListView listView;
}
