/*
 * Shows a full-screen About screen whose text is rendered from a fixed HTML string. The return
 * button closes it through AboutCloseClickListener, which finishes this activity.
 */
package com.belbezo.helicopter.full.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belbezo.helicopter.R;

public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flag arguments are FLAG_FULLSCREEN, so only that bit is set and the status bar is
		// hidden. The window flags are set before setContentView inflates the layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.about_view);
		
		TextView aboutText = (TextView)findViewById(R.id.about_text);
		// Html.fromHtml renders only a subset of HTML, so tags beyond font color, b, br, p and
		// entities like &copy; may be dropped.
		aboutText.setText(Html.fromHtml(aboutHtml));
		
		Button closeButton = (Button)findViewById(R.id.button_about_return);
		// The listener keeps a reference to this activity so that a click can call finish on it,
		// which returns to the screen that started it.
		closeButton.setOnClickListener(new AboutCloseClickListener(this));
	}
	
	/**
	 * Constant markup for the About text. Headings use one colour and body lines another, and the
	 * leading breaks push the text down from the top of the view.
	 */
	private static final String aboutHtml = 
		"<br/><br/>" +
		"<p><font color=\"#64B2DC\"><b>How To play</b></font></p>" + 
		"<p><font color=\"#DBE2C2\"><b>Press any key or track-ball fly up.</b><br/>" +
		"Good Luck !</font></p>" +
		"<p><font color=\"#64B2DC\"><b>Programming:</b></font><br/>" +
		"<font color=\"#DBE2C2\">Adam Fielding<br/>Peter Lang</font></p>" +
		"<p><font color=\"#64B2DC\"><b>Graphics:</b></font><br/>" +
		"<font color=\"#DBE2C2\">Clara Weston<br/>Peter Lang</font></p>" +
		"<p><font color=\"#64B2DC\"><b>Sound:</b></font><br/>" +
		"<font color=\"#DBE2C2\">Adam Fielding</font></p>" + 
		"<p><b><font color=\"#87C3E4\">T.F.M The Flying Machine</font></b>" + 
		"<font color=\"#DBE2C2\"> <br/>" +
		" version 1.0.0 <br/>" +
		"  Copyright(&copy;) 2009 BluepeakStudio.<br/>All Rights reserved." +  
		" <br/>To find out more please visit:<br/> </font><font color=\"#87C3E4\">www.bluepeakstudio.example </font>" +
		"<br/></p>";
}
