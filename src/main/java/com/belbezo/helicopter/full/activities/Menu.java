/*
 * Main menu and entry point. It disables engine logging and initialises the GameController
 * singleton with this activity, then wires each button to a listener. Those listeners play a click
 * sound and either start a screen or show the options dialog built by createOptionsDialog. The
 * build mode decides whether the about image button opens a market search or is hidden. onPause
 * tells the controller that the menu has left the foreground.
 */
package com.belbezo.helicopter.full.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.belbezo.util.Log2;
import com.belbezo.engine.Logger;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.full.BuildMode;
import com.belbezo.helicopter.full.GameConfig;
import com.belbezo.helicopter.full.GameController;

public class Menu extends Activity {
	
	public static final int buildFlag = 1;

	private static final String marketUrl = "market://search?q=pub:BluepeakStudio";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off engine logging before anything else in this method runs.
        Logger.enabled = false;
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // init runs before this method's later controller calls, such as playVoice, and before any
        // button listener is attached.
        GameController.getInstance().init(this);

        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        Button adventure = (Button)findViewById(R.id.button_advanture);
        // All three text buttons share the controller's typeface.
        adventure.setTypeface(GameController.getTypeface(getApplicationContext()));
        adventure.setOnClickListener(new MenuAdventureClickListener(this));
        
        Button survival = (Button)findViewById(R.id.button_survival);
        survival.setTypeface(GameController.getTypeface(getApplicationContext()));
        survival.setOnClickListener(new MenuSurvivalClickListener(this));
        
        Button options = (Button)findViewById(R.id.button_settings);
        options.setTypeface(GameController.getTypeface(getApplicationContext()));
        options.setOnClickListener(new MenuOptionsClickListener(this));
        
        ImageButton about = (ImageButton)findViewById(R.id.button_about);
        // In a Demo build the about button opens a market search, and in a Release build it is
        // hidden but still takes up its layout space. Any other mode is only logged and leaves the
        // button with no listener.
        if (GameConfig.buildMode == BuildMode.Demo) {
        	about.setOnClickListener(new MenuMarketClickListener(this));
        } else if (GameConfig.buildMode == BuildMode.Release) {
        	about.setVisibility(View.INVISIBLE);
        } else {
        	Log2.log("Menu.onCreate", "Unknown GlobalSettings.gameBuildMode");
        }
        
        ImageButton exit = (ImageButton)findViewById(R.id.button_exit);
        // The exit image button opens the About screen.
        exit.setOnClickListener(new MenuAboutClickListener(this));

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        GameController.getInstance().playVoice();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// onPause also runs when a screen started from here covers the menu, not only when the app
    	// leaves.
    	GameController.getInstance().onMenuClosed(this);
    }
    
    /**
     * Builds a new dialog on every call, so the checkboxes start from the current settings. Each
     * toggle is applied at once by OptionsMultiChoiceListener, OK only plays a click, and Cancel
     * writes the snapshot back.
     */
    Dialog createOptionsDialog() 
    {
    	GameController settings = GameController.getInstance();
    	
    	// Index 0 is vibration and index 1 is sound. This order must match the dialog's item array
    	// and both listeners.
    	boolean[] options = new boolean[] {
        	settings.isVibrationEnabled(),
        	settings.isSoundEnabled()
        };
    	// kept so that cancelling the dialog can restore the previous state
    	boolean[] optionsCopy = new boolean[] { options[0], options[1] };
    	
        AlertDialog dialog = new AlertDialog.Builder(this)
	        .setTitle(R.string.title_options_dialog)
	        .setMultiChoiceItems(R.array.select_options_dialog, options, new OptionsMultiChoiceListener(this))
	        .setPositiveButton(R.string.ok, new OptionsOkClickListener(this))
	        .setNegativeButton(R.string.cancel, new OptionsCancelClickListener(this, settings, optionsCopy))
	        .create();
        
    	return dialog;
    }

	protected static final int dialogId = 1;
	
}
