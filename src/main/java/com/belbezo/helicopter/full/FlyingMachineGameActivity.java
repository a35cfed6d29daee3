/*
 * Runs a full-screen game screen. onCreate inflates the layout and attaches a surface callback to
 * the GL view. initGame takes the pending session from GameController, fills the score and label
 * views, builds a GameManager renderer on that view and starts its render thread. Key, touch and
 * trackball input share one gate: it hides the level-name hint after four seconds, ignores input
 * for one second after a restored game over, and once a level has ended shows the pending message
 * and then finishes. Otherwise press and release switch the engine's input flag on and off, and
 * onPause saves the session.
 */
package com.belbezo.helicopter.full;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belbezo.engine.GLSurfaceView;
import com.belbezo.engine.GameManager;
import com.belbezo.engine.Logger;
import com.belbezo.engine.api.Preferences;
import com.belbezo.helicopter.R;

public class FlyingMachineGameActivity extends Activity {

	protected GameSession game;
	protected GameManager engine;
	protected Preferences inputHandler;
	protected static final String EMPTY_TEXT = "";
	protected TextView text;

	protected TextView scoreView;
	protected TextView bestScoreView;
	protected TextView mapNameView;

	/**
	 * Stays true until the first input event that arrives more than HINT_TIMEOUT_MS after
	 * startTime, which hides mapNameView.
	 */
	protected boolean hintVisible = true;
	protected long startTime = 0;
	protected boolean initialized = false;
	GLSurfaceView glView;

	protected boolean showingMessage;
	protected TextView messageBox;

	/**
	 * Set by restoreState when the session is over; events within INPUT_LOCK_MS of inputLockStart
	 * are consumed and ignored.
	 */
	protected boolean inputLocked;

	/**
	 * Holds the session's map name; a null or whitespace-only value skips showing the box, so the
	 * next input goes straight to the finish check.
	 */
	private String pendingMessage;
	protected static final long HINT_TIMEOUT_MS = 4000;
	protected static final long INPUT_LOCK_MS = 1000;
	private final Object touchLock = new Object();
	protected long messageShownAt;
	protected long inputLockStart;

	/**
	 * The superclass handles the key first. System keys, and any key before inputHandler exists,
	 * return false so the platform handles them. For example, a key pressed 4500 ms after
	 * startTime hides the hint, but if the lock began 300 ms earlier the method returns true and
	 * does nothing else.
	 */
	private boolean handleKey(int keyCode, KeyEvent keyEvent, boolean keyDown) {
		if (keyDown ? super.onKeyDown(keyCode, keyEvent) : super.onKeyUp(keyCode, keyEvent))
			return true;

		if (!keyEvent.isSystem() && inputHandler != null) {

			if (isDirectionKey(keyCode)) {

				// D-pad keys return unhandled, so they never switch the input flag.
				return false;
			}
			switch (keyCode) {
			// Z and X pause or resume the engine and then still pass through the gate below, so
			// they also set the input flag.
			case KeyEvent.KEYCODE_Z:
				engine.pause();
				break;
			case KeyEvent.KEYCODE_X:
				engine.resume();
				break;
			}

			long now = System.currentTimeMillis();
			if (hintVisible && (now - startTime) > HINT_TIMEOUT_MS) {
				hintVisible = false;
				mapNameView.setVisibility(View.INVISIBLE);
			}

			if (inputLocked) {
				if (now - inputLockStart > INPUT_LOCK_MS) {
					inputLocked = false;
					// Unlike the touch path, unlocking here resets messageShownAt, so the
					// two-second finish delay counts from the unlock.
					messageShownAt = now;
				} else {
					return true;
				}
			}

			if (showingMessage) {
				showMessageOrFinish();
				return true;
			}
			// A press enables input and a release disables it, so the input stays on while the key
			// is held.
			inputHandler.setInputEnabled(keyDown);
			return true;
		}

		return false;
	}

	/**
	 * The first call shows the message and stamps the time; later calls finish only after more
	 * than 2000 ms. A message shown at t ignores a tap at t+1500 and finishes on a tap at t+2100.
	 */
	private void showMessageOrFinish() {
		if (messageBox.getVisibility() != View.VISIBLE && pendingMessage != null && pendingMessage.trim().length() > 0) {
			text.setVisibility(View.INVISIBLE);
			messageBox.setVisibility(View.VISIBLE);
			messageBox.setText(pendingMessage);
			messageShownAt = System.currentTimeMillis();
			return;
		} else {
			if (System.currentTimeMillis() - messageShownAt > 2000)
				this.finish();
		}

	}

	void initGame() {
		GameController gc = GameController.getInstance();
		GameSession game = gc.getPendingGame();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (game != null) {
			this.game = game;
			this.game.setHandler(new ActivityMessageHandler(this));

			pendingMessage = game.getMapName();
			text = (TextView) findViewById(R.id.text);
			text.setTypeface(GameController.getTypeface(getApplicationContext()));
			

			scoreView = (TextView) findViewById(R.id.current_score);
			scoreView.setText(game.getScoreText());

			bestScoreView = (TextView) findViewById(R.id.best_score_label);
			bestScoreView.setText("Best: " + gc.getBestScore());

			mapNameView = (TextView) findViewById(R.id.map_name_label);
			mapNameView.setText(gc.getLevelName());
			startTime = System.currentTimeMillis();

			messageBox = (TextView) findViewById(R.id.message_box);

			engine = new GameManager(this, R.id.FrameLayout, game);
			engine.logFps = false;
			engine.logSceneTree = false;
			// The renderer must be set before initialise receives the surface holder; inputHandler
			// comes from this engine.
			glView.setRenderer(engine);
			inputHandler = engine.getInputHandler();
			engine.initialise(glView.getSurfaceHolder());

			// Templates load only on the first pass, and the flag also gates onPause, onResume and
			// touch handling.
			if (!initialized) {
				game.getTheme().loadTemplates(engine.getRenderer());
			}
			initialized = true;

			Logger.debug("FlyingMachineGameActivity", engine.getScene().getCurrentScene().toString());
			engine.startRenderThread();
		} else {
			// Without a pending session the activity returns RESULT_FIRST_USER and closes.
			setResult(RESULT_FIRST_USER);
			Logger.error("", "Failed to create game object");
			finish();
		}

	}

	/**
	 * A bundle with "points" only updates the score; otherwise it restores the text, its
	 * visibility, the optional best score, and the lock and message flags from the session. The
	 * views and game must already be set.
	 */
	protected void restoreState(Bundle data) {

		CharSequence pointsText = data.getCharSequence("points");
		if (pointsText != null) {
			scoreView.setText(pointsText);
		} else {
			text.setText(data.getString("text"));
			text.setVisibility(data.getInt("viz"));
			if (data.containsKey("best_score"))
				bestScoreView.setText("Best: " + data.getInt("best_score"));
			inputLocked = game.isGameOver();
			showingMessage = game.isLevelEnded();
			if (inputLocked) {
				// The lock starts at restore time, so input is ignored for the next second.
				inputLockStart = System.currentTimeMillis();
			}
		}

	}

	public boolean isDirectionKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			
		return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game_layout);

		glView = (GLSurfaceView) findViewById(R.id.game_view);
		glView.setSurfaceCallback(new ActivitySurfaceCallback(this));
		GameController.getInstance().playVoice();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		return handleKey(keyCode, keyEvent, true);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		return handleKey(keyCode, keyEvent, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (initialized) {
			engine.pause();
			GameController.getInstance().saveGame(game);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (initialized)
			engine.resume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Move events go to the superclass; only down, up and cancel reach the gate.
		if (!initialized || event.getAction() == MotionEvent.ACTION_MOVE) {
			return super.onTouchEvent(event);
		}

		long now = System.currentTimeMillis();
		if (hintVisible && (now - startTime) > HINT_TIMEOUT_MS) {
			hintVisible = false;
			mapNameView.setVisibility(View.INVISIBLE);
		}

		if (inputLocked) {
			if (now - inputLockStart > INPUT_LOCK_MS) {
				inputLocked = false;
			} else {
				return true;
			}
		}

		if (showingMessage) {
			showMessageOrFinish();
			return true;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				inputHandler.setInputEnabled(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				inputHandler.setInputEnabled(false);
				break;
			}

			// Briefly throttle the UI thread between touch events
			synchronized (touchLock) {
				try {
					// Holds the UI thread for up to 30 ms on each handled touch; an interrupt
					// simply ends the wait early.
					touchLock.wait(30);
				} catch (InterruptedException e) {
				}
			}
			return true;
		}

	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Same gate as touch input, without the 30 ms wait.
		if (!initialized || event.getAction() == MotionEvent.ACTION_MOVE) {
			return super.onTrackballEvent(event);
		}

		long now = System.currentTimeMillis();
		if (hintVisible && (now - startTime) > HINT_TIMEOUT_MS) {
			hintVisible = false;
			mapNameView.setVisibility(View.INVISIBLE);
		}

		if (inputLocked) {
			if (now - inputLockStart > INPUT_LOCK_MS) {
				inputLocked = false;
			} else {
				return true;
			}
		}

		if (showingMessage) {
			showMessageOrFinish();
			return true;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				inputHandler.setInputEnabled(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				inputHandler.setInputEnabled(false);
				break;
			}
			return true;
		}

	}
}
