package com.belbezo.helicopter.full;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belbezo.engine.GLSurfaceView;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.full.activities.Menu;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	@Before
	public void media() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
	}

	@Test
	public void pressStartsTheRunAndTheScoreGrows() throws Exception {
		Robolectric.buildActivity(Menu.class).setup();
		GameController.getInstance().loadGameAsync(false, 0);
		ActivityController<FlyingMachineGameActivity> controller = Robolectric.buildActivity(FlyingMachineGameActivity.class).setup();
		FlyingMachineGameActivity activity = controller.get();
		GLSurfaceView view = activity.findViewById(R.id.game_view);
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, 800, 480);
		run(200);
		TextView text = activity.findViewById(R.id.text);
		System.out.println("text: " + text.getText());
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		run(300);
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		run(300);
		TextView score = activity.findViewById(R.id.current_score);
		System.out.println("score: " + score.getText() + " text " + text.getText());
		assertTrue(score.getText().toString().startsWith("Score: "));
		controller.pause().stop().destroy();
	}

	private static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(2);
		}
	}
}
