/*
 * Robolectric tests that drive the full game screen. Each test loads a game through
 * GameController, opens the screen, feeds the surface callbacks by hand and advances the main
 * looper in 10 ms steps. The machine is steered by switching input on and off. The tests check
 * scoring, the crash text and vibration, the level-end sequence, saving and restoring across
 * pause, the pause and resume keys, and the console opened by the camera key.
 */
package com.belbezo.helicopter.full;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbezo.engine.GLSurfaceView;
import com.belbezo.engine.Logger;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.full.activities.Menu;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	private ActivityController<FlyingMachineGameActivity> controller;
	private FlyingMachineGameActivity activity;

	@Before
	public void openLevel() {
		// Gives every media source a 50 ms duration for Robolectric's media player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		Robolectric.buildActivity(Menu.class).setup();
		GameController.getInstance().setVibrationEnabled(true);
		// The game is loaded before the screen is built; vibration is on so the crash test can
		// check the pattern.
		GameController.getInstance().loadGameAsync(false, 0);
		controller = Robolectric.buildActivity(FlyingMachineGameActivity.class).setup();
		activity = controller.get();
		GLSurfaceView view = activity.findViewById(R.id.game_view);
		// The surface callbacks are fed by hand at 800 by 480.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, 800, 480);
		run(50, false);
	}

	@After
	public void close() {
		Logger.enabled = false;
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private FlyingMachine machine() {
		return (FlyingMachine) activity.game.getTheme().getRootEntity().findChild("FlyingMachine");
	}

	private void touch(int action) {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/** Lets ms of game time pass in 10 ms steps; hover keeps the machine near the middle. */
	private void run(long ms, boolean hover) {
		for (long t = 0; t < ms; t += 10) {
			if (hover) {
				// Input stays on only while the machine is below height 10, so it rises and falls
				// around that height.
				activity.inputHandler.setInputEnabled(machine().posY < 10);
			}
			// Looper time advances 10 ms per step, and the 2 ms sleep lets some real time pass as
			// well.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pressRunsTheMachineAndACrashShowsTheScoreAndVibrates() {
		// FLAG_NOT_TOUCHABLE is clear, so the screen takes touches from the start.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		assertEquals("Paused - touch to go on", text(R.id.text));
		touch(MotionEvent.ACTION_DOWN);
		run(300, true);
		String score = text(R.id.current_score);
		run(500, true);
		// The score text must change while the machine flies.
		assertTrue(text(R.id.current_score).compareTo(score) != 0);
		touch(MotionEvent.ACTION_UP);
		run(3000, false);
		// After three seconds without input the game has ended, and the text is either the crash
		// message or the new-best message, with the score.
		assertTrue(text(R.id.text), text(R.id.text).matches("(Crashed! Score:|New best score:) \\d+"));
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The crash vibrates with the pattern 200, 200, 200.
		assertArrayEquals(new long[] { 200, 200, 200 }, shadowOf(vibrator).getPattern());
	}

	@Test
	public void aFinishedLevelShowsItsEndAndAPressClosesTheScreen() throws Exception {
		touch(MotionEvent.ACTION_DOWN);
		// Hovers in 10 ms steps until the level ends, for at most 3000 steps.
		for (int i = 0; i < 3000 && !activity.game.isLevelEnded(); i++) {
			run(10, true);
		}
		run(50, false);
		assertTrue(text(R.id.text).startsWith("Level completed"));
		// Real time passes before each press; the first press shows the message box, and the
		// second closes the screen.
		Thread.sleep(1100);
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.message_box).getVisibility());
		assertEquals("Ice completed. Well flown!", text(R.id.message_box));
		Thread.sleep(2100);
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingSavesAndPausesComingBackResumesAndStartGameRestores() {
		touch(MotionEvent.ACTION_DOWN);
		run(400, true);
		controller.pause();
		float x = machine().posX;
		run(200, false);
		// While paused, the machine does not move at all over 200 ms.
		assertEquals(x, machine().posX, 0);
		String score = activity.game.getScoreText().toString();
		controller.resume();
		run(200, true);
		assertTrue(machine().posX > x);

		// Starting again picks up the game saved on pause, with the same score text and in pause
		// mode.
		GameController.getInstance().startGame();
		GameSession restored = GameController.getInstance().getPendingGame();
		assertNotNull(restored);
		assertEquals(score, restored.getScoreText().toString());
		assertEquals(GameSession.MODE_PAUSE, restored.getMode());
	}

	@Test
	public void keysZAndXPauseAndResumeTheLoopAndBackLeaves() {
		touch(MotionEvent.ACTION_DOWN);
		run(300, true);
		// Z stops the loop, so posX stays the same, and X starts it again.
		activity.onKeyDown(KeyEvent.KEYCODE_Z, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z));
		run(50, false);
		float x = machine().posX;
		run(200, false);
		assertEquals(x, machine().posX, 0);
		activity.onKeyDown(KeyEvent.KEYCODE_X, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		run(200, true);
		assertTrue(machine().posX > x);
		// Back is sent as a down and up pair, after which the activity is finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cameraKeyOpensTheConsoleWhichRunsTypedCommands() {
		Logger.enabled = true;
		FrameLayout frame = activity.findViewById(R.id.FrameLayout);
		int views = frame.getChildCount();
		// The camera key adds the console as a new last child of the frame.
		key(KeyEvent.KEYCODE_CAMERA);
		assertEquals(views + 1, frame.getChildCount());
		LinearLayout console = (LinearLayout) frame.getChildAt(views);
		for (char c : "sm.getCurrentScene".toCharArray()) {
			// Shift goes before each upper-case letter, and letters count up from KEYCODE_A.
			if (Character.isUpperCase(c)) key(KeyEvent.KEYCODE_SHIFT_LEFT);
			key(c == '.' ? KeyEvent.KEYCODE_PERIOD : KeyEvent.KEYCODE_A + Character.toLowerCase(c) - 'a');
		}
		// The input line shows the prompt, the typed text and a trailing underscore.
		assertEquals(">> sm.getCurrentScene_", ((TextView) console.getChildAt(1)).getText().toString());
		key(KeyEvent.KEYCODE_ENTER);
		TextView output = (TextView) ((ScrollView) console.getChildAt(0)).getChildAt(0);
		// Enter runs the line, and its result appears in the text inside the scroll view.
		assertTrue(output.getText().toString().contains("map R:(null)"));

		// A second press keeps the output but hides the input line; a third removes the console,
		// which then refuses keys.
		key(KeyEvent.KEYCODE_CAMERA);
		assertEquals(View.INVISIBLE, console.getChildAt(1).getVisibility());
		key(KeyEvent.KEYCODE_CAMERA);
		assertEquals(views, frame.getChildCount());
		assertFalse(activity.engine.getConsole().handleKeyDown(KeyEvent.KEYCODE_A));
		key(KeyEvent.KEYCODE_F1);
		assertFalse(activity.engine.getInputHandler().isKeyDown(KeyEvent.KEYCODE_F1));
	}

	private void key(int code) {
		// Sends a press and a release through the engine's input handler.
		activity.engine.getInputHandler().onKeyDown(code, activity);
		activity.engine.getInputHandler().onKeyUp(code);
	}
}
