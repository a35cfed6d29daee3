/*
 * Central game controller reached through getInstance. It keeps the level catalog chosen by build
 * mode, pools sound players, saves settings, best scores and unlock progress, and builds game
 * sessions from raw XML map resources. init must run with an Activity before createGame, which
 * throws otherwise; init sets up preferences, sound players and the vibrator. A session is built
 * on a worker thread through a FutureTask that loadGameAsync (new map) or startGame (saved map)
 * submits, and getPendingGame blocks until it is ready. currentLevel and survivalMode, set by
 * createGame, steer the later score, name and progress calls.
 */
package com.belbezo.helicopter.full;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.belbezo.util.Log2;
import com.belbezo.xml.XmlLoader;
import com.belbezo.xml.XmlNode;
import com.belbezo.engine.Logger;
import com.belbezo.engine.SceneNode;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.full.activities.Menu;
import com.belbezo.helicopter.map.MapDefinition;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameController implements MediaPlayer.OnCompletionListener {
	/**
	 * Stable ids for every map, campaign levels first and survival maps after them; saved scores
	 * and the saved map are matched by these ids.
	 */
	private static int[] levelIds;
	private static int[] levelResIds;
	private static int[] survivalResIds;
	private static String[] levelTitles;
	private static String[] survivalTitles;
	/**
	 * Best score per map, laid out like levelIds: campaign index i sits at i, survival index i
	 * sits at levelTitles.length + i.
	 */
	private static int[] bestScores;
	private static final String VIBRATOR_ALLOWED_KEY = "isVibratorAllowed";
	private static final String SOUND_ALLOWED_KEY = "isSoundAllowed";
	private static final String MAP_ID_KEY = "map_id";
	private static final String TAG = "GameController";
	private static final String VOLUME_KEY = "volume";
	private static final String IDS_KEY = "ids";
	/**
	 * Loader for the next session; cleared once getPendingGame has taken its result.
	 */
	private FutureTask pendingGame;
	private static final String BEST_SCORES_KEY = "best_scores";
	private Vibrator vibrator;
	/**
	 * Index of the highest unlocked campaign level; the demo build keeps it at 2.
	 */
	private int progress = 2;
	private AudioManager audioManager;
	private MediaPlayer[] pointSounds;
	private MediaPlayer[] clickSounds;
	private MediaPlayer[] explosionSounds;
	private MediaPlayer[] fanfareSounds;
	private GameSession currentGame;
	private Resources resources;
	private SharedPreferences preferences;
	private static Typeface font;
	private static final String SETTINGS_KEY = "game_settings";
	private static final String PROGRESS_KEY = "game_progress";
	private boolean vibrationEnabled = false;
	/**
	 * Set last in init, after players and preferences are ready; volatile so a write on one thread
	 * is seen by reads on others.
	 */
	private volatile boolean initialized = false;
	private boolean loaded;
	private boolean soundEnabled = true;
	private boolean survivalMode;
	private boolean levelCompleted;
	private Context context;
	/**
	 * Index into the campaign arrays or, when survivalMode is set, into the survival arrays.
	 */
	private int currentLevel;
	
	static{
		// Resource ids and titles are paired by index within each array set, with campaign levels
		// and survival maps kept apart.
		if (GameConfig.buildMode == BuildMode.Demo) {
			levelResIds = new int[] { R.raw.demo_ice_1, R.raw.jungle_demo_1 };
			levelTitles = new String[] {"Ice ", "Jungle "};
			survivalTitles = new String[] {"Ice Cave Beginners"};
			survivalResIds = new int[] {R.raw.demo_survival_easy_ice_cave };
		} else
		if (GameConfig.buildMode == BuildMode.Release) {
			levelResIds = new int[] {
					R.raw.ice_1, R.raw.ice_2, R.raw.ice_3, R.raw.ice_4,
					R.raw.ice_5, R.raw.jungle_1, R.raw.jungle_2, R.raw.jungle_3,
					R.raw.jungle_4, R.raw.jungle_5, R.raw.cave_1, R.raw.cave_2,
					R.raw.cave_3, R.raw.cave_4, R.raw.cave_5 };
			levelTitles = new String[] {
					"Ice   1 / 5",
					"Ice   2 / 5",
					"Ice   3 / 5",
					"Ice   4 / 5",
					"Ice   5 / 5",
					"Jungle   1 / 5",
					"Jungle   2 / 5",
					"Jungle   3 / 5",
					"Jungle   4 / 5",
					"Jungle   5 / 5",					
					"Cave   1 / 5",
					"Cave   2 / 5",
					"Cave   3 / 5",
					"Cave   4 / 5",
					"Cave   5 / 5"
			  };
			survivalTitles = new String[] {
					"Ice - Easy",
					"Ice - Normal",
					"Ice - Hard",
					"Ice - Collect Points",
					"Jungle - Easy",
					"Jungle - Normal",
					"Jungle - Hard",
					"Jungle - Collect Points",
					"Cave - Easy",
					"Cave - Normal",
					"Cave Hard",
					"Cave - Collect Points"
			};
			survivalResIds = new int[] {
					R.raw.survival_easy_ice_cave, 
					R.raw.survival_medium_ice_cave,
					R.raw.survival_hard_ice_cave, 
					R.raw.survival_bonus_ice_cave,
					R.raw.survival_easy_jungle, 
					R.raw.survival_medium_jungle,
					R.raw.survival_hard_jungle, 
					R.raw.survival_bonus_jungle,
					R.raw.survival_easy_cave, 
					R.raw.survival_medium_cave, 
					R.raw.survival_hard_cave,
					R.raw.survival_bonus_cave};

		} else {
			Log2.error("GameController.static_constructor", "Unknown gameBuildMode");
		}
		// Both arrays cover campaign and survival maps together, which is 15 + 12 = 27 entries in
		// the release build.
		levelIds = new int[levelTitles.length + survivalTitles.length];
		bestScores = new int[levelTitles.length + survivalTitles.length];
		for (int i = 0; i<levelTitles.length; i++) {
			levelIds[i] = i;
		}
		// Survival ids are 1000 plus the combined position, so in release the first survival map
		// gets 1015 and the last 1026; the demo's single survival map gets 1002.
		for (int i = levelTitles.length, max = levelTitles.length + survivalTitles.length ; i< max; i++) {
			levelIds[i] = 1000 + i;
		}
	}

	/**
	 * Loads the font once from assets, using the first caller's context, and returns the same
	 * instance on every later call.
	 */
	public static Typeface getTypeface(Context context) {
		if (font == null) {
			font = Typeface.createFromAsset(context.getAssets(),
					"BD_Cartoon_Shout.ttf");
		}
		return font;
	}

	protected GameController() {
	}

	/**
	 * Returns the first player that is not playing. If all are busy it returns the last one, and
	 * playSound then leaves that one alone because it is still playing, so the sound is dropped.
	 */
	private MediaPlayer pickIdlePlayer(MediaPlayer[] players) {
		MediaPlayer toUse = null;
		for (int i = 0; i < players.length; i++) {
			if (!players[i].isPlaying()) {
				toUse = players[i];
				break;
			}
		}
		return toUse == null ? players[players.length - 1] : toUse;
	}

	/**
	 * Returns null only when there are no preferences; otherwise parses the string that saveGame
	 * stored under game_state.
	 */
	private XmlNode loadSavedState(SharedPreferences status) {
		if (status == null) {
			Logger.error(TAG, "Preferences are null");
			return null;
		} else {
			return new XmlLoader().parse(status.getString("game_state", null));
		}
	}

	public static GameController getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Storing the id rather than the index lets startGame find the map again through
	 * findLevelIndex. Example: survival index 2 in release reads levelIds[17] = 1017.
	 */
	private int getSavedMapId() {
		if (survivalMode) {
			return levelIds[currentLevel + levelTitles.length];
		} else {
			return levelIds[currentLevel];
		}
	}
	
	/**
	 * Reverses getSavedMapId. It searches the campaign or survival part of levelIds for the id and
	 * returns the index within that part, or -1 for an id of -1 or an unknown id. Example:
	 * survival id 1017 is found at position 17, giving 17 - 15 = 2.
	 */
	private int findLevelIndex(int levelId, boolean isSurvival){
		int levelIdx;
		if (levelId == -1) {
			levelIdx = -1;
		} else {
			if (isSurvival) {
				for (int i = levelResIds.length, maxLevelId  = levelIds.length; i< maxLevelId ; i++) {
					
					if (levelIds[i] == levelId) {
						levelIdx = i - levelResIds.length;
						return levelIdx;
					}
				}
				levelIdx = -1;
			} else { 
				for (int i = 0, maxLevelId  = levelResIds.length; i< maxLevelId ; i++) {
					
					if (levelIds[i] == levelId) {
						levelIdx = i;
						return levelIdx;
					}
				}
				levelIdx = -1;
			}
		}
		return levelIdx;

	}
	/**
	 * Records the mode and level before the initialization check, parses the map resource and
	 * picks the theme from the map's theme name. It wraps all of this in a new GameSession and
	 * restores saved state only when loadSaved is true. The vibrator is handed over only if
	 * vibration is on at this moment.
	 */
	protected GameSession createGame(boolean loadSaved, boolean isSurvival, int levelIdx) {
		survivalMode = isSurvival;
		levelCompleted = false;
		this.currentLevel = levelIdx;
		if (!initialized) {
			throw new IllegalStateException(
					"logic not initialized, create game should not be called");
		}
		XmlLoader loader = new XmlLoader();
		XmlNode savedState;
		if (loadSaved) {
			savedState = loadSavedState(preferences);
		} else {
			savedState = null;
		}
		int mapResourceId = isSurvival ? survivalResIds[levelIdx] : levelResIds[levelIdx];
		XmlNode mapRoot = loader.parse(resources.openRawResource(mapResourceId));
		MapDefinition mapDefinition = MapDefinition.parse(mapRoot);
		SceneNode sceneRoot = new SceneNode(null, "map", null);
		GameTheme2 theme;
		// jungle, cave and ice each get their own theme class, and the last argument is true for
		// campaign levels; any other name throws.
		if (mapDefinition.theme.equals("jungle")) {
			theme = new JungleTheme(resources, sceneRoot, !isSurvival);
		} else if (mapDefinition.theme.equals("cave")) {
			theme = new FullHelicopterTheme(resources, sceneRoot, !isSurvival);
		} else if (mapDefinition.theme.equals("ice")) {
			theme = new GameTheme(resources, sceneRoot, !isSurvival);
		} else {
			throw new IllegalArgumentException("mapState.them unknown");
		}
		
		GameSession session = new GameSession(resources, savedState, mapDefinition, theme, sceneRoot);
		if (isVibrationEnabled()) {
			session.setVibrator(vibrator);
		}
		return session;
	}

	/**
	 * Only the first call does the setup; later calls only drop the current session. The music
	 * stream is raised to its maximum before loadApplicationState runs, so a saved volume, when
	 * present, replaces that maximum.
	 */
	public void init(Activity activity) {
		if (!initialized) {
			Resources resources = activity.getResources();
			preferences = activity.getPreferences(0);
			this.context = activity.getApplicationContext();
			this.resources = resources;
			audioManager = (AudioManager) activity.getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// Four point players and two click players allow that many overlapping copies of those
			// sounds; explosion and fanfare have one player each.
			pointSounds = new MediaPlayer[4];
			for (int i = 0; i < pointSounds.length; i++) {
				pointSounds[i] = MediaPlayer.create(activity.getApplicationContext(),
						R.raw.point_taken);
				pointSounds[i].setOnCompletionListener(this);
			}
			clickSounds = new MediaPlayer[2];
			for (int i = 0; i < clickSounds.length; i++) {
				clickSounds[i] = MediaPlayer.create(activity.getApplicationContext(),
						R.raw.click);
				clickSounds[i].setOnCompletionListener(this);
			}
			explosionSounds = new MediaPlayer[1];
			for (int i = 0; i < explosionSounds.length; i++) {
				explosionSounds[i] = MediaPlayer.create(
						activity.getApplicationContext(), R.raw.explosion);
				explosionSounds[i].setOnCompletionListener(this);
			}
			fanfareSounds = new MediaPlayer[1];
			for (int i = 0; i < fanfareSounds.length; i++) {
				fanfareSounds[i] = MediaPlayer.create(
						activity.getApplicationContext(), R.raw.fanfare);
				fanfareSounds[i].setOnCompletionListener(this);
			}

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					0);
			audioManager.loadSoundEffects();
			vibrator = (Vibrator) activity.getApplicationContext()
					.getSystemService(Context.VIBRATOR_SERVICE);
			loadApplicationState();
			initialized = true;
		}
		currentGame = null;
	}

	public void onMenuClosed(Menu menu) {
		saveApplicationState();
	}

	/**
	 * Stores the session XML, the mode and the map id, then the shared settings. saveState yields
	 * null for a completed level.
	 */
	public void saveGame(GameSession game) {
		Editor editor = preferences.edit();
		editor.putString("game_state", game.saveState());
		editor.putBoolean("survival", survivalMode);
		editor.putInt(MAP_ID_KEY, getSavedMapId());
		editor.commit();
		saveApplicationState();
	}

	public void setVibrationEnabled(boolean enabled) {
		this.vibrationEnabled = enabled;
	}

	/**
	 * Builds a new session for the given map on a one-off worker thread. Calling shutdown right
	 * after submit lets that thread exit once the task finishes. Collect the result with
	 * getPendingGame.
	 */
	public void loadGameAsync(boolean isSurvival, int levelIdx) {
		Callable<GameSession> loader;
		loader = new CallFalse(this, isSurvival, levelIdx);
		pendingGame = new FutureTask<GameSession>(loader);
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.submit(pendingGame);
		executorService.shutdown();
	}

	/**
	 * Only a strictly higher value replaces the stored best, so equalling the record returns
	 * false.
	 */
	public boolean updateBestScore(int value) {
		int idx = currentLevel;
		if (survivalMode) {
			idx += levelTitles.length;
		}
		if (value > bestScores[idx]) {
			bestScores[idx] = value;
			return true;
		} else {
			return false;
		}
	}

	public String[] getUnlockedSurvivalTitles() {
		// Four survival maps are unlocked, plus four more for every five campaign levels reached.
		// Progress 0 to 4 gives 4, 5 to 9 gives 8, and 10 or more gives 12, capped by the number
		// of survival maps (the demo's progress 2 gives min(4, 1) = 1).
		int survivalAccessLevel = 4 +  (progress / 5) * 4;
		int size = Math.min(survivalAccessLevel, survivalTitles.length);
		String[] result = new String[size];
		for (int i=0; i< result.length; i++) {
			result[i] = survivalTitles[i];
		}
		return result;
	}

	public void setSoundEnabled(boolean enabled) {
		this.soundEnabled = enabled;

	}

	public boolean[] getSurvivalUnlockFlags() {
		// Every survival map is flagged unlocked whatever the progress.
		boolean[] result = new boolean[survivalTitles.length];
		for (int i = 0; i< result.length; i++) {
			result[i] = true;
		}
		return result;
	}
	public String[] getLevelTitles() {
		return levelTitles;
	}
	public boolean[] getLevelUnlockFlags() {
		// Levels 0 through progress are unlocked, so with progress 2 the first three are true.
		boolean[] result = new boolean[levelResIds.length];
		for (int i = 0; i< result.length; i++) {
			if (i < progress + 1) {
				result[i] = true;
			} else {
				result[i] = false;
			}
		}
		return result;
	}

	public boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void playPointSound() {
		playSound(pointSounds);
	}

	public void playClickSound() {
		playSound(clickSounds);
	}

	public void playExplosionSound() {
		playSound(explosionSounds);
	}

	public void playFanfare() {
		playSound(fanfareSounds);
	}

	/**
	 * Does nothing before init or while sound is off. The volume is the music stream's share of
	 * its maximum, e.g. 7 of 15 gives about 0.47, and it is applied to both channels.
	 */
	private void playSound(MediaPlayer[] players) {
		if (audioManager != null && isSoundEnabled()) {
			float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			MediaPlayer player = pickIdlePlayer(players);
			player.setVolume(volume, volume);
			if (!player.isPlaying()) {
				player.start();
			}
		}
	}

	/**
	 * Blocks until the pending loader finishes, then keeps its session as currentGame; with
	 * nothing pending it returns the last session. An Error thrown while loading is rethrown here,
	 * and an interruption or any other failure gives null.
	 */
	public GameSession getPendingGame() {
		try {
			if (pendingGame != null) {
				currentGame = (GameSession) pendingGame.get();
				pendingGame = null;
				return currentGame;
			} else {
				return currentGame;
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
			return null;
		} catch (ExecutionException ex) {
			ex.printStackTrace();
			Throwable err = ex.getCause();
			if (err instanceof Error) {
				throw (Error)err;
			} else {
				return null;
			}
		}
	}

	/**
	 * Ids and best scores are written as two parallel JSON arrays so loadApplicationState can
	 * match scores by id. The volume is stored only once init has set up the audio manager.
	 */
	public void saveApplicationState() {
		JSONObject json = new JSONObject();
		try {
			JSONArray ids = new JSONArray();
			for (int i=0; i<levelIds.length; i++) {
				ids.put(levelIds[i]);
			}
			JSONArray scores = new JSONArray();
			for (int i=0; i<bestScores.length; i++) {
				scores.put(bestScores[i]);
			}
			json.put(IDS_KEY, ids);
			json.put(BEST_SCORES_KEY, scores);
			
			Editor editor = preferences.edit();
			editor.putString(SETTINGS_KEY, json.toString());
			editor.putBoolean(SOUND_ALLOWED_KEY, soundEnabled);
			editor.putBoolean(VIBRATOR_ALLOWED_KEY, vibrationEnabled);
			editor.putInt(PROGRESS_KEY, progress);
			if (audioManager != null) {
				editor.putInt(VOLUME_KEY,
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			}
			editor.commit();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing when no settings string is stored, so the field defaults stay (sound on,
	 * vibration off). Missing sound and vibration keys default to true here. A saved volume is
	 * restored only if it is positive and not above the stream maximum.
	 */
	public void loadApplicationState() {
		String settings = preferences.getString(SETTINGS_KEY, null);
		if (settings != null && settings.length() > 0) {
			try {
				JSONObject json = new JSONObject(settings);
				vibrationEnabled = preferences.getBoolean(VIBRATOR_ALLOWED_KEY,
						true);
				soundEnabled = preferences.getBoolean(SOUND_ALLOWED_KEY, true);
				// progress
				if (GameConfig.buildMode == BuildMode.Demo) {
					progress = 2; 
				} else if (GameConfig.buildMode == BuildMode.Release) { 
					progress = preferences.getInt(PROGRESS_KEY, 0); 
				} else {
					Log2.error("GameController.loadApplicationState", "Unknown gameBuildMode");
				}
				int volume = preferences.getInt(VOLUME_KEY, -1);
				if (volume > 0 && audioManager != null) {
					int maxVolume = audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					if (volume <= maxVolume) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								volume, 0);
					}
				}
				JSONArray levelIdsJ = json.getJSONArray(IDS_KEY);
				JSONArray bestScoresJ = json.getJSONArray(BEST_SCORES_KEY);
				int[] bestScoresI = new int[bestScoresJ.length()];
				for (int i =0; i< bestScoresI.length; i++) {
					bestScoresI[i] = bestScoresJ.getInt(i);
				}
				int[] levelIdsI = new int[levelIdsJ.length()];
				for (int i =0; i< levelIdsI.length; i++) {
					levelIdsI[i] = levelIdsJ.getInt(i);
				}				
				
				// This IllegalStateException is not caught by the JSONException handler below, so
				// it leaves the method.
				if(levelIdsI.length != bestScoresI.length) {
					throw new IllegalStateException("saved application state is wrong, array sizes dont match");
				}
				
				// Each current map takes its saved score from the same position when the ids
				// agree, and otherwise from wherever its id appears in the saved list.
				for(int i =0; i< levelIds.length; i++) {
					int levelId = levelIds[i];
					// stored and current level id match at the same position
					if (i < levelIdsI.length && levelId == levelIdsI[i]) {
						bestScores[i] = bestScoresI[i];
					// else the level ids changed, so look up the stored id and take its best score
					} else {
						int idx = -1;
						for (int k = 0;k < levelIdsI.length; k++) {
							if (levelIdsI[k] == levelId) {
								idx = k;
								break;
							}
						}
						if (idx > 0) {
							bestScores[i] = bestScoresI[idx];
						}
					}
				}
			} catch (JSONException ex) {
				// Unreadable JSON sets every best score to zero and turns sound and vibration on.
				ex.printStackTrace();
				soundEnabled = true;
				vibrationEnabled = true;
				for (int i=0; i< bestScores.length; i++) {
					bestScores[i] = 0;
				}				
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds a finished pooled player so pickIdlePlayer can start it again from the
		// beginning.
		mp.seekTo(0);
	}

	public int getBestScore() {
		int idx = currentLevel;
		if (survivalMode) {
			idx += levelTitles.length;
		}
		return bestScores[idx];
	}

	public int[] getLevelBestScores() {
		int[] result = new int[levelTitles.length];
		for (int i=0;i< result.length; i++) {
			result[i] = bestScores[i];
		}
		return result;
	}

	/**
	 * Copies the survival part of bestScores into an array indexed like survivalTitles.
	 */
	public int[] getSurvivalBestScores() {
		int[] result = new int[survivalTitles.length];
		for (int i= levelTitles.length;i< bestScores.length; i++) {
			result[i - levelTitles.length] = bestScores[i];
		}
		return result;
	}

	/**
	 * Rebuilds the session last stored by saveGame. It reads the survival flag and map id, falls
	 * back to the first map of that mode when the id is missing or unknown, and then loads in the
	 * background like loadGameAsync.
	 */
	public void startGame() {
		SharedPreferences status = this.preferences;
		boolean isSurvival = status.getBoolean("survival", false);
		int levelId = status.getInt(MAP_ID_KEY, -1);
		int levelIdx = findLevelIndex(levelId, isSurvival);
		if (levelIdx == -1) {
			levelIdx = 0;
		}
		
		Callable<GameSession> loader;
		loader = new CallTrue(this, isSurvival, levelIdx);
		pendingGame = new FutureTask<GameSession>(loader);
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.submit(pendingGame);
		executorService.shutdown();
	}

	/**
	 * Creates a new player on each call and releases it in its own completion listener, so it
	 * stays outside the pooled sounds. Any failure is only printed.
	 */
	public void playVoice() {
		if (soundEnabled && context != null) {
			try {
				MediaPlayer voice = MediaPlayer.create(context, R.raw.void_voice);
				voice.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				for (int i=0; i<2; i++) {
					voice.start();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Looks the title up in the array that matches the mode set by createGame.
	 */
	public CharSequence getLevelName() {
		if (survivalMode) {
			return survivalTitles[currentLevel];
		} else {
			return levelTitles[currentLevel];
		}
	}

	/**
	 * Progress advances only when the completed level is the highest unlocked one and not the last
	 * campaign level (index 14 in release), so replaying an earlier level unlocks nothing.
	 */
	public void advanceProgress() {
		if (currentLevel == progress && progress < (levelResIds.length - 1)) {
			progress += 1; 
		}
		levelCompleted  = true;
	}

	public boolean isLevelCompleted() {
		return levelCompleted;
	}

}
