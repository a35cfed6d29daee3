/*
 * Runs one level as an engine Updatable. The constructor restores or resets the machine and
 * terrain, initialise attaches them to the engine's scene and camera, and onFrame advances play
 * each frame. A mode field drives the loop: only MODE_PLAYING moves the game, and every other mode
 * waits for a new touch. Score and overlay text reach the UI as Handler messages whose Bundles use
 * the keys points, text, viz and best_score. Best scores, progress and sounds go through
 * GameController, and saveState writes the session as XML that loadState reads back.
 */
package com.belbezo.helicopter.full;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import com.belbezo.util.MatrixUtil;
import com.belbezo.xml.XmlNode;
import com.belbezo.engine.SceneGraph;
import com.belbezo.engine.SceneNode;
import com.belbezo.engine.api.GameEngine;
import com.belbezo.engine.api.Updatable;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.map.DifficultyDefinitions;
import com.belbezo.helicopter.map.MapDefinition;

import java.util.List;

public class GameSession implements Updatable {

	public int getMode() {
		return mode;
	}

	public CharSequence getScoreText() {
		return "Score: " + (int) (score);
	}

	/**
	 * Score at the last points message; reset to -1 so the first playing frame reports score 0.
	 */
	private float lastReportedScore;
	private static final StringBuffer scoreBuffer =  new StringBuffer("Score: ");
	private static final Bundle messageBundle = new Bundle();
	
	public static final int MODE_READY = 1;
	public static final int MODE_PAUSE = 2;
	public static final int MODE_PLAYING = 3;
	public static final int MODE_BEST_SCORE = 4;
	public static final int MODE_LEVEL_COMPLETED = 5;
	public static final int MODE_LEVEL_COMPLETED_BEST_SCORE = 6;
	public static final int MODE_LOSE = 11;

	@Override
	public void onFrame(float deltaTime, float timeSinceTick) {
		float time = Math.min(deltaTime, 25);
		float touched = gameEngine.getInputHandler().isInputEnabled() ? 1.0f : 0;
		if (mode != MODE_PLAYING) {
			if (touched > 0) {
				if (touchHeld == false) {
					if (mode != MODE_PAUSE) {
						restartLevel();
					}
					setMode(MODE_PLAYING);
				}
			} else {
				touchHeld = false;
			}
		} else if (time < 0) {
			return;
		} else {
			// Frame time is truncated for the machine and terrain, e.g. 16.7 becomes 16; scene
			// children get the capped value without truncation.
			long timeStep = (long) time;
			// machine destroyed
			if (flyingMachine.state == FlyingMachine.STATE_RESET) {
				// A record set at the crash plays the fanfare and selects the best-score mode;
				// vibration stops either way.
				if (newBest) {
					GameController.getInstance().playFanfare();
				}
				setMode(newBest ? MODE_BEST_SCORE : MODE_LOSE);
				if (vibrator != null) {
					vibrator.cancel();
				}
			// machine flying
			} else if (flyingMachine.state == FlyingMachine.STATE_FLYING){
				float machinePosX = flyingMachine.posX;
				flyingMachine.update(difficulty.fmDifficultyFor(machinePosX),
						timeStep, touched);
				
				// Distance past the start height counts half, plus 10 for each hit target: posX
				// 100 with two hits gives (100 - 14) / 2 + 20 = 63.
				score = (flyingMachine.posX - START_HEIGHT) / 2 + additional_score;
				// Sends an update only when the score has grown by at least 1 since the last one
				// and a handler is attached.
				if (score - lastReportedScore >= 1 && handler != null) {
					Message msg = handler.obtainMessage();
					messageBundle.clear();
					// Length 7 keeps just the "Score: " prefix before the new number, so 42.8
					// becomes "Score: 42". The buffer and bundle are reused, and each message gets its
					// own copy of them.
					scoreBuffer.setLength(7);
					scoreBuffer.append((int)(score));
					messageBundle.putCharSequence("points", scoreBuffer.toString() );
					msg.setData(new Bundle(messageBundle));
					handler.sendMessage(msg);
					lastReportedScore = score;
				}
				// On landing, the best score and the sound are handled at once; the end mode is
				// set on the frame the machine reports STATE_RESET.
				if (flyingMachine.landOn(terrain)) {
					// crash animation
					flyingMachine.state = FlyingMachine.STATE_WAITING;
					newBest = GameController.getInstance().updateBestScore(
									(int) score);
					GameController.getInstance().playExplosionSound();
					if (vibrator != null) {
						long[] vibPattern = { 200, 200, 200 };
						// Plays the pattern once; -1 means no repeat.
						vibrator.vibrate(vibPattern, -1);
					}
				}
	
				float delta = flyingMachine.posX - machinePosX;
				// When the terrain has scrolled more than 25 past the map node's matrix element
				// 12, that element moves forward 64: scroll 90 against 64 is a lead of 26, so it
				// becomes 128.
				if (terrain.scrollX - mapNode.matrix[12] > 25) {
					mapNode.matrix[12] += 64;
				}
				
				terrain.update(timeStep, delta, theme);
			
				// The camera follows the terrain scroll on both axes.
				camera.offsetX = terrain.scrollX + CAMERA_OFFSET;
				camera.offsetY = terrain.scrollX + CAMERA_OFFSET_Y;
				Obstacle found = flyingMachine.findTarget(terrain);
				if (found != null) {
					additional_score += 10;
					GameController.getInstance().playPointSound();
					found.onHit(flyingMachine);
				}
				if (terrain.isFinished()) {
					finishLevel();
				}
			} else {
				// Any other machine state, such as the wait after a crash, only updates the
				// machine, so score and terrain stay still.
				flyingMachine.update(difficulty.fmDifficultyFor(flyingMachine.posX),
						timeStep, touched);
			}
			// Terrain-root children update on every playing frame, whatever the machine state.
			List<SceneNode> children = theme.getTerrainRoot().getChildren();
			for (int i = 0; i < children.size(); i++) {
				children.get(i).update(time);
			}
		}
	}

	private static final float START_HEIGHT = 14.0f;
	private static final float CAMERA_OFFSET = 26.0f;
	private static final float CAMERA_OFFSET_Y = 26.0f;
	private static final float SPEED_LIMIT = 10.0f;
	public static final int MAX_SCORE_STEP = 50;
	public static final int MAX_STEP_SIZE = 20;
	private boolean newBest;
	private int additional_score;
	private int mode;
	boolean touchHeld = false;
	private float score;
	private FlyingMachine flyingMachine;
	private TerrainGenerator terrain;
	private SceneGraph camera;
	private Resources resources;
	private final SceneNode mapEntity;
	private SceneNode mapNode;
	private Handler handler;
	private final GameTheme2 theme;
	private final DifficultyDefinitions difficulty;
	private final String mapName;
	private Vibrator vibrator;
	private GameEngine gameEngine;

	public GameTheme2 getTheme() {
		return theme;
	}

	/**
	 * A null or incomplete node starts a fresh paused run. The terrain then gets the map's
	 * difficulty and layout and one update with zero time, so it is built before the first frame.
	 */
	public GameSession(Resources resources, XmlNode node,
			MapDefinition levelDefinition,
			GameTheme2 theme, SceneNode mapEntity) {
		setResources(resources);
		this.mapEntity = mapEntity;
		this.theme = theme;
		difficulty = levelDefinition.difficulty;
		mapName = levelDefinition.getMapEndDescription();
		loadState(node);
		terrain.setSegmentSource(difficulty);
		terrain.restore(levelDefinition.terrain, theme);
		terrain.update(0, 0, theme);
	}

	/**
	 * Writes nothing in MODE_READY. Ampersands and quotes in the map name are escaped so it stays
	 * a valid XML attribute value.
	 */
	private void appendState(StringBuilder builder) {
		if (mode != MODE_READY) {
			builder.append("<game");
			builder.append(" state=\"" + mode + "\"");
			builder.append(" points=\"" + score + "\"");
			builder.append(" additional_score=\"" + additional_score + "\"");
			builder.append(" map_name=\"" + String.valueOf(terrain.mapName).replace("&", "&amp;").replace("\"", "&quot;") + "\"");
			builder.append(">");
			flyingMachine.appendXml(builder);
			terrain.save(builder);
			builder.append("</game>");
		}
	}

	private void reset() {
		score = 0;
		additional_score = 0;
		lastReportedScore = -1;
		flyingMachine = theme.createDefaultMachine();
		terrain = new TerrainGenerator(null);
		terrain.restartAt(0f, theme);
		terrain.renderable = theme.buildRenderable(terrain);
		flyingMachine.setPosition(START_HEIGHT, SPEED_LIMIT);
	}
	
	/**
	 * Restores score, mode, machine and terrain from the saved node. The saved session is used
	 * only when both flying_machine and terrain children are present; otherwise everything resets
	 * and the mode becomes MODE_PAUSE.
	 */
	private void loadState(XmlNode node) {
		FlyingMachine machine = null;
		TerrainGenerator terrainGen = null;
		if (node != null) {
			score = node.getFloat("points", 0);
			additional_score = node.getInt("additional_score", 0);
			mode = node.getInt("state", MODE_READY);
			if (mode == MODE_PLAYING) {
				// a loaded game does not start automatically
				mode = MODE_PAUSE;
			}
			List<XmlNode> children = node.getChildren();
			
			int count = children.size();
			for (int i = 0; i < count; i++) {
				XmlNode curr = children.get(i);
				String name = curr.getName();
				if (name.equals("flying_machine")) {
					machine = theme.createFlyingMachine(curr);
				} else if (name.equals("terrain")) {
					terrainGen = TerrainGenerator.load(curr, theme);
				}
			}
			if (machine != null && terrainGen != null) {
				terrainGen.renderable = theme.buildRenderable(terrainGen);
				terrain = terrainGen;
				flyingMachine = machine;
				return;
			}
		}
		reset();
		mode = MODE_PAUSE;
	}

	public void setResources(Resources resources) {
		this.resources = resources;
	}

	/**
	 * Without a handler only the field changes. MODE_PLAYING hides the overlay. Other modes show
	 * their text, with the rounded-down score added for lose, best-score and
	 * completed-with-record, and the two record modes also send best_score.
	 */
	private void setMode(int mode) {
		this.mode = mode;
		if (this.handler != null) {
			if (mode == MODE_PLAYING) {
				// hide the text
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("text", "");
				data.putInt("viz", View.INVISIBLE);
				msg.setData(data);
				handler.sendMessage(msg);
			} else {

				if (gameEngine != null) {
					// Remembers whether a finger is down now, so onFrame waits for it to lift
					// before it accepts the next press.
					touchHeld = gameEngine.getInputHandler().isInputEnabled();
				}
				CharSequence text;
				if (mode == MODE_READY) {
					text = resources.getText(R.string.mode_ready);
				} else if (mode == MODE_PAUSE) {
					text = resources.getText(R.string.mode_pause);
				} else if (mode == MODE_LOSE) {
					int i_score = (int) score;
					String score_text = resources.getString(R.string.mode_lose);
					text = score_text + " " + i_score;
				} else if (mode == MODE_BEST_SCORE) {
					String score_text = resources.getString(R.string.mode_best_score);
					text = score_text + " " + (int) score;
				} else if (mode == MODE_LEVEL_COMPLETED) {
					text = resources.getString(R.string.mode_level_completed);
				} else if (mode == MODE_LEVEL_COMPLETED_BEST_SCORE) {
					String score_text =	resources.getString(R.string.mode_level_completed_best_score);
					text = score_text + " " + (int) score;
				} else {
					text = "";
				}
				// set text
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("text", text.toString());
				data.putInt("viz", View.VISIBLE);
				if (mode == MODE_BEST_SCORE || mode == MODE_LEVEL_COMPLETED_BEST_SCORE) {
					data.putInt("best_score", (int) score);
				}
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}

	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setVibrator(Vibrator vibrator) {
		this.vibrator = vibrator;
	}

	@Override
	public void initialise(GameEngine engine) {
		gameEngine = engine;
		SceneGraph holder = engine.getScene().getSceneGraph();
		
		holder.offsetX = 0 + CAMERA_OFFSET;
		holder.offsetY = 0 + CAMERA_OFFSET;
		holder.viewLeft = 10f;
		holder.viewTop = 10f;
		holder.viewRight = 10f;
		holder.viewBottom = 0f;

		camera = holder;
		engine.getScene().setCurrentScene(mapEntity);
		mapNode = theme.createRoot(mapEntity);
		terrain.setParent(mapEntity);
		theme.getHazardRoot().setParent(mapEntity);
		theme.getRootEntity().setParent(mapEntity);
		theme.getEffectRoot().setParent(mapEntity);
		flyingMachine.setParent(theme.getRootEntity());

		camera.offsetX += terrain.scrollX;
		camera.offsetY += terrain.scrollX;
		mapNode.matrix[12] = 0;
		MatrixUtil.setTranslation(mapNode.matrix, 0, terrain.scrollX, -10,
				-4);
		if (mode == MODE_PLAYING) {
			mode = MODE_PAUSE;
		}
		setMode(mode);
	}

	@Override
	public void finalise() {

	}

	/**
	 * Returns null once a level is completed, and an empty string while in MODE_READY.
	 */
	public String saveState() {
		if (isLevelEnded()) {
			return null;
		} else {
			StringBuilder builder = new StringBuilder(500);
			appendState(builder);
			return builder.toString();
		}
	}

	public boolean isLevelEnded() {
		return (mode == MODE_LEVEL_COMPLETED || mode == MODE_LEVEL_COMPLETED_BEST_SCORE);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * The local newBest only chooses the completion text; the score is recorded before progress
	 * advances.
	 */
	private void finishLevel() {
		boolean newBest = GameController.getInstance().updateBestScore( (int) score);
		GameController.getInstance().advanceProgress();
		if (newBest) {
			setMode(MODE_LEVEL_COMPLETED_BEST_SCORE);
		} else {
			setMode(MODE_LEVEL_COMPLETED);
		}
	}

	/**
	 * Resets score, camera, machine and terrain to the level start so a run can be replayed
	 * without rebuilding the session.
	 */
	private void restartLevel() {
		score = 0;
		newBest = false;
		additional_score = 0;
		lastReportedScore = -1;
		camera.offsetY = CAMERA_OFFSET_Y;
		camera.offsetX = CAMERA_OFFSET;
		flyingMachine.setPosition(START_HEIGHT, SPEED_LIMIT);
		terrain.restart(0, 0, theme);
		mapNode.matrix[12] = 0;
	}

	/**
	 * True for a crash that set a record and for both completed modes.
	 */
	public boolean isGameOver() {
		return (mode == MODE_BEST_SCORE || mode == MODE_LEVEL_COMPLETED || mode == MODE_LEVEL_COMPLETED_BEST_SCORE);
	}

	public String getMapName() {
		return mapName;
	}

}
