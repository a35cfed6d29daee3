/*
 * Robolectric tests that run a GameSession frame by frame without a screen. attach wires a session
 * to a GameManager and to a handler that collects the status texts the session posts, and frames
 * feeds fixed frames while steering. The tests cover each theme's scoring, lift, fall and crash,
 * the level end with the best score, a save and load round trip, terrain generation ahead of the
 * scroll, the terrain renderer's wait for both edges, and the range of moving obstacles.
 */
package com.belbezo.helicopter.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.belbezo.engine.GameManager;
import com.belbezo.engine.SceneNode;
import com.belbezo.engine.Texture;
import com.belbezo.geometry.Circle;
import com.belbezo.geometry.Line;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.map.MapDefinition;
import com.belbezo.helicopter.terrain.SimpleTerrainRenderer;
import com.belbezo.xml.XmlLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {

	private Activity activity;
	private GameManager engine;
	private final List<String> texts = new ArrayList<String>();

	@Before
	public void controller() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameController.getInstance().init(activity);
	}

	/** Hooks the session into an engine and a message handler, as the game screen does. */
	private GameSession attach(GameSession session) {
		// Collects each "text" bundle entry in order, so the last one is the newest status
		// message.
		session.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.getData().containsKey("text")) {
					texts.add(msg.getData().getString("text"));
				}
			}
		});
		// frames switches input on this engine's handler.
		engine = new GameManager(activity, android.R.id.content, session);
		engine.initialise((SurfaceHolder) null);
		return session;
	}

	/** Builds a session from a map the way GameController.createGame does. */
	private GameSession build(int map, GameTheme2Factory theme) {
		Resources res = activity.getResources();
		MapDefinition definition = MapDefinition.parse(new XmlLoader().parse(res.openRawResource(map)));
		// A new root node named map, for the theme to build under.
		SceneNode root = new SceneNode(null, "map", null);
		return attach(new GameSession(res, null, definition, theme.create(res, root), root));
	}

	interface GameTheme2Factory {
		GameTheme2 create(Resources res, SceneNode root);
	}

	private static FlyingMachine machine(GameSession session) {
		return (FlyingMachine) session.getTheme().getRootEntity().findChild("FlyingMachine");
	}

	private void frames(GameSession session, int count, Boolean press) {
		for (int i = 0; i < count; i++) {
			// null means hover: press only while posY is below 10.
			engine.getInputHandler().setInputEnabled(press != null ? press : machine(session).posY < 10);
			session.onFrame(20, 800);
		}
		// Idling the main looper delivers the posted messages into texts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int score(GameSession session) {
		// The score text has seven characters before the number.
		return Integer.parseInt(session.getScoreText().toString().substring(7));
	}

	@Test
	public void eachThemeScoresLiftsFallsAndCrashes() {
		GameTheme2Factory[] themes = {
				(res, root) -> new GameTheme(res, root, true),
				(res, root) -> new JungleTheme(res, root, true),
				(res, root) -> new FullHelicopterTheme(res, root, true) };
		int[] maps = { R.raw.demo_ice_1, R.raw.jungle_demo_1, R.raw.cave_1 };
		for (int t = 0; t < 3; t++) {
			texts.clear();
			GameSession session = build(maps[t], themes[t]);
			assertNotNull(session.getTheme().getRootEntity().findChild("dropletCollector"));
			frames(session, 1, true);
			// One pressed frame starts play.
			assertEquals(GameSession.MODE_PLAYING, session.getMode());
			frames(session, 20, null);
			int before = score(session);
			frames(session, 30, null);
			// Thirty more hovering frames raise the score.
			assertTrue(score(session) > before);

			float y = machine(session).posY;
			// Eight pressed frames lift the machine, and twenty unpressed ones drop it.
			frames(session, 8, true);
			assertTrue(machine(session).posY > y);
			y = machine(session).posY;
			frames(session, 20, false);
			assertTrue(machine(session).posY < y);
			frames(session, 100, false);
			// Mode LOSE gives the crash message, and any other end gives the new-best message,
			// both ending with the final score.
			String crashed = session.getMode() == GameSession.MODE_LOSE ? "Crashed! Score: " : "New best score: ";
			assertEquals(crashed + score(session), texts.get(texts.size() - 1));
		}
	}

	@Test
	public void coinAddsTenAndTheLevelEndsAtMapEndWithTheBestScoreStored() {
		GameSession session = attach(GameController.getInstance().createGame(false, false, 0));
		frames(session, 1, true);
		frames(session, 100, null);
		FlyingMachine machine = machine(session);
		assertTrue(machine.posX > 45);
		// The score is (posX - 14) / 2 plus 10 for the coin, truncated; e.g. posX 50 gives 18 + 10
		// = 28.
		assertEquals((int) ((machine.posX - 14) / 2 + 10), score(session));
		for (int i = 0; i < 1000 && !session.isLevelEnded(); i++) {
			frames(session, 1, null);
		}
		assertEquals(GameSession.MODE_LEVEL_COMPLETED_BEST_SCORE, session.getMode());
		// When the level ends, posX is at least 280 - 14 = 266.
		assertTrue(machine.posX >= 280 - 14);
		assertEquals("Level completed with a new best score: " + score(session), texts.get(texts.size() - 1));
		assertEquals(score(session), GameController.getInstance().getBestScore());
		// A finished level leaves nothing to save.
		assertNull(session.saveState());
	}

	@Test
	public void savedSessionLoadsBackAtTheSamePlace() {
		// The German locale uses a comma as its decimal separator, so the round trip is checked
		// under it.
		Locale.setDefault(Locale.GERMANY);
		GameController controller = GameController.getInstance();
		GameSession session = attach(controller.createGame(false, true, 0));
		frames(session, 1, true);
		frames(session, 60, null);
		controller.saveGame(session);
		String saved = session.saveState();
		assertTrue(saved.contains("<flying_machine"));
		GameSession loaded = attach(controller.createGame(true, true, 0));
		assertEquals(GameSession.MODE_PAUSE, loaded.getMode());
		assertEquals(session.getScoreText(), loaded.getScoreText());
		// Loading changes only the state attribute, from 3 to 2; the rest of the text matches
		// exactly.
		assertEquals(saved.replace("state=\"3\"", "state=\"2\""), loaded.saveState());
		Locale.setDefault(Locale.US);
	}

	@Test
	public void generatedTerrainStaysAheadOfTheScroll() {
		Resources res = activity.getResources();
		MapDefinition survival = MapDefinition.parse(new XmlLoader().parse(res.openRawResource(R.raw.survival_hard_cave)));
		GameTheme2 theme = new FullHelicopterTheme(res, new SceneNode(null, "map", null), false);
		TerrainGenerator terrain = new TerrainGenerator(null);
		terrain.setSegmentSource(survival.difficulty);
		// Restarted at 0 with the survival map's difficulty, before any update.
		terrain.restartAt(0, theme);
		List first = terrain.getTopPoints();
		int firstSize = 0;
		java.util.Set<Object> seen = new java.util.HashSet<Object>();
		for (int i = 0; i < 400; i++) {
			// Each step updates with 20 and 2; after every step both edges must reach more than 70
			// past scrollX.
			terrain.update(20, 2f, theme);
			List top = terrain.getTopPoints();
			List bottom = terrain.getBottomPoints();
			assertTrue(((Line) top.get(top.size() - 1)).endX > terrain.scrollX + 70);
			assertTrue(((Line) bottom.get(bottom.size() - 1)).endX > terrain.scrollX + 70);
			// Once scrollX passes 150, at least one top obstacle must lie ahead.
			assertTrue(terrain.scrollX < 150 || ahead(terrain.getTopObstacles(), terrain.scrollX) >= 1);
			seen.addAll(terrain.getTopObstacles());
			seen.addAll(terrain.getBottomObstacles());
			// Records the size of the first list at step 200; it must be the same after the last
			// step.
			firstSize = i == 200 ? first.size() : firstSize;
		}
		// More than 40 distinct obstacles appear over the run.
		assertTrue(seen.size() > 40);
		assertEquals(firstSize, first.size());
	}

	@Test
	public void terrainRendererDrawsLongEdgesAndWaitsForBothEdges() {
		Resources res = activity.getResources();
		GameTheme2 theme = new GameTheme(res, new SceneNode(null, "map", null), true);
		Texture texture = new Texture("t", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglCreateContext(null, null, null, null).getGL();
		StringBuilder points = new StringBuilder();
		for (int i = 0; i < 70; i++) {
			// 70 points along x, with y cycling 0, 1, 2.
			points.append("<p x=\"" + i + "\" y=\"" + (i % 3) + "\"/>");
		}
		String[] edges = { "<top>" + points + "</top><bottom>" + points + "</bottom>", "<top/><bottom>" + points + "</bottom>" };
		for (String edge : edges) {
			TerrainGenerator terrain = TerrainGenerator.load(new XmlLoader().parse(
					"<terrain x=\"0\" w=\"80\" h=\"20\"><terrain_state>" + edge + "</terrain_state></terrain>"), theme);
			SimpleTerrainRenderer renderer = new SimpleTerrainRenderer(terrain, texture, texture, texture, 0.5f, true);
			renderer.setUpGl(gl);
			renderer.drawGl(gl);
			// Only the map with both edges is no longer dirty after drawing; an empty top leaves
			// it dirty.
			assertEquals(edge == edges[0], !terrain.isDirty());
		}
	}

	@Test
	public void movingObstaclesWrapInsideTheirRange() {
		MovingObstacle moving = new MovingObstacle(null, 140, 100, 100, 2, 2, new Circle(0, 0, 1), null, null, 300, 300, 100, 100, 50, 50, 0);
		for (int i = 0; i < 10; i++) {
			moving.update(700);
			// matrix[12] and [13] are the translation x and y in column-major order; both must
			// stay within (-150, 150] after each update of 700.
			assertTrue(moving.matrix[12] <= 150 && moving.matrix[12] > -150);
			assertTrue(moving.matrix[13] <= 150 && moving.matrix[13] > -150);
		}
	}

	private static int ahead(List obstacles, float x) {
		int count = 0;
		for (Object o : obstacles) {
			// Counts the obstacles whose posX lies past x.
			count += ((Obstacle) o).posX > x ? 1 : 0;
		}
		return count;
	}
}
