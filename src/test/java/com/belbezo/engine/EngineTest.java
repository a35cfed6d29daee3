/*
 * Robolectric tests of the engine: the frame loop with pause and resume, GL resource upload and
 * release, rebuilding after a lost EGL context, direct-array drawing, the typed console and its
 * history, and ResourceManager's lookups and lock. Each test gets a fresh GameManager initialised
 * with a null SurfaceHolder, and the surface callbacks are then fed by hand. Logger is switched on
 * before each test and off after, because several assertions count logged text.
 */
package com.belbezo.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.render.LinesRenderer;
import com.belbezo.engine.render.PlaneMesh;
import com.belbezo.engine.render.TexturedQuad;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	private Activity activity;
	private GameManager engine;

	/** Counts how often the frame loop draws it. */
	static class CountingDrawable extends NamedObject implements Drawable {
		/**
		 * Atomic because the render thread increments it while the test thread reads it.
		 */
		final AtomicInteger drawn = new AtomicInteger();
		public void draw(float dt) { }
		public void tearDownGl(GL10 gl) { }
		public void setUpGl(GL10 gl) { }
		public void drawGl(GL10 gl) { drawn.incrementAndGet(); }
	}

	@Before
	public void engine() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		engine = new GameManager(activity, android.R.id.content);
		engine.initialise((SurfaceHolder) null);
		Logger.enabled = true;
	}

	@After
	public void logOff() {
		Logger.enabled = false;
	}

	@Test
	public void renderLoopDrawsTheSceneWithUploadedResourcesAndReleasesThemAtTheEnd() throws Exception {
		CountingDrawable box = new CountingDrawable();
		SceneNode level = new SceneNode(null, "level");
		new SceneNode(level, "box", box);
		engine.getScene().setCurrentScene(level);
		Texture texture = new Texture("t", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		PlaneMesh mesh = new PlaneMesh("m");
		engine.getRenderer().addTexture(texture);
		engine.getRenderer().addMesh(mesh);

		// The render thread starts before the surface callbacks are fed by hand at 800 by 480.
		engine.startRenderThread();
		engine.onSurfaceCreated();
		engine.onSurfaceChanged(800, 480);
		// Waits for three draws of the box; the mesh's non-zero VBO id then shows it was uploaded.
		waitFor(box.drawn, 3);
		assertNotEquals(0, mesh.vertexBufferId[0]);

		engine.pause();
		// The 50 ms wait lets a frame already under way finish; after that, no draw may happen
		// during the next 100 ms.
		Thread.sleep(50);
		int paused = box.drawn.get();
		Thread.sleep(100);
		assertEquals(paused, box.drawn.get());
		engine.resume();
		waitFor(box.drawn, paused + 3);

		// Detaching frees the GL objects, which sets the texture name and both buffer ids back to
		// zero.
		engine.onDetachedFromWindow();
		assertEquals(0, texture.getTextureName());
		assertEquals(0, mesh.vertexBufferId[0]);
		assertEquals(0, mesh.indexBufferId[0]);
	}

	@Test
	public void renderThreadInitialisesGlAtOnceAndRebuildsItAfterALostContext() throws Exception {
		AtomicInteger inits = new AtomicInteger();
		AtomicBoolean lose = new AtomicBoolean();
		// Counts initGl calls; the first must come as soon as the surface exists.
		FrameWrapper wrapper = new FrameWrapper(false) {
			@Override
			public void initGl() {
				super.initGl();
				inits.incrementAndGet();
			}
		};
		wrapper.eglHelper = new EglHelper() {
			@Override
			public boolean swapBuffers() {
				// After lose is set, exactly one swap reports failure; the loop must then run
				// initGl a second time.
				return super.swapBuffers() && !lose.getAndSet(false);
			}
		};
		engine = new GameManager(activity, android.R.id.content);
		engine.renderLoop = wrapper;
		engine.initialise((SurfaceHolder) null);
		Texture texture = new Texture("t", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		engine.getRenderer().addTexture(texture);
		engine.startRenderThread();
		engine.onSurfaceCreated();
		engine.onSurfaceChanged(800, 480);
		waitFor(inits, 1);
		lose.set(true);
		waitFor(inits, 2);
		// The rebuilt context has the texture uploaded again.
		assertNotEquals(0, texture.getTextureName());
		engine.onDetachedFromWindow();
	}

	@Test
	public void quadsAndLinesHandGlDirectArrays() {
		// Takes a GL object from Robolectric's EGL; the test passes if the draws throw nothing.
		GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglCreateContext(null, null, null, null).getGL();
		Texture texture = new Texture("t", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		TexturedQuad.createCentered(texture).drawGl(gl);
		TexturedQuad.createCorner(texture).drawGl(gl);
		new LinesRenderer(true, 0, 0, 0, 1, 1, 0).drawGl(gl);
	}

	@Test
	public void consoleRunsTypedCommandsAndKeepsOrDropsHistory() {
		CommandManager console = (CommandManager) engine.getConsole();
		// Shows the console so that typed keys are taken.
		console.toggleVisibility(activity);
		type(console, "sm.getRootNode");
		// Typing the line and pressing Enter runs the call once, which gives one match.
		assertEquals(1, count(console, "root R:(null)"));
		type(console, "r sm.getRootNode");
		// With the r prefix nothing new is logged at once; the replay that follows adds exactly
		// one match.
		assertEquals(1, count(console, "root R:(null)"));
		console.replayCommandHistory();
		assertEquals(2, count(console, "root R:(null)"));
		type(console, "s 0");
		// After s 0, a replay adds no match.
		console.replayCommandHistory();
		assertEquals(2, count(console, "root R:(null)"));
		type(console, "sm.noSuchMethod");
		// An unknown method logs no match.
		assertEquals(2, count(console, "root R:(null)"));
		type(console, "sm.getRootNode.toString");
		// The chained call adds two matches.
		assertEquals(4, count(console, "root R:(null)"));
	}

	@Test
	public void resourceLookupsAndTheLockAfterGenerating() {
		// Lock messages from resources appear in this console's log, as the counts below show.
		CommandManager log = new CommandManager(false);
		ResourceManager resources = new ResourceManager();
		Texture texture = new Texture("same", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		PlaneMesh mesh = new PlaneMesh("same");
		CountingDrawable drawable = new CountingDrawable();
		drawable.setName("drawn");
		resources.addMesh(mesh);
		resources.addRenderable(drawable);
		// new String makes the lookup go by equals, not by reference.
		assertSame(mesh, resources.getResourceByName(new String("same")));
		resources.addTexture(texture);
		// The texture and the mesh share a name; once the texture is added the lookup returns it,
		// yet size still counts both.
		assertSame(texture, resources.getResourceByName(new String("same")));
		assertSame(drawable, resources.getResourceByName(new String("drawn")));
		assertEquals(3, resources.size());

		GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglCreateContext(null, null, null, null).getGL();
		resources.generateTextures(gl);
		assertTrue(resources.isLoaded());
		assertEquals(0, count(log, "locked"));
		// Adding after generateTextures logs one lock message.
		resources.addTexture(new Texture("late", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertEquals(1, count(log, "locked"));
		resources.releaseTextures(gl);
		assertFalse(resources.isLoaded());
		resources.removeTexture(texture);
		// After releaseTextures, removing a texture logs nothing more.
		assertEquals(1, count(log, "locked"));

		resources.generateVBOBuffers((GL11) gl);
		assertTrue(resources.isReady());
		resources.addMesh(new PlaneMesh("late"));
		// Adding a mesh once the VBOs are built logs the second lock message.
		assertEquals(2, count(log, "locked"));
		resources.freeVBOs((GL11) gl);
		assertFalse(resources.isReady());
	}

	private static void waitFor(AtomicInteger counter, int atLeast) throws InterruptedException {
		// Polls every 10 ms for at most 500 tries, about five seconds, then fails if the count is
		// still short.
		for (int i = 0; i < 500 && counter.get() < atLeast; i++) {
			Thread.sleep(10);
		}
		assertTrue(counter.get() >= atLeast);
	}

	private static int count(CommandManager console, String text) {
		// Pattern.quote keeps the brackets in "root R:(null)" literal. Limit -1 keeps trailing
		// empty parts, so "xAyA" split on A gives three parts, which is two matches.
		return console.getFullLogText().toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	/** Types a line on the console's keyboard (Android key codes), then Enter. */
	static void type(CommandManager console, String line) {
		for (char c : line.toCharArray()) {
			if (Character.isUpperCase(c)) {
				// Code 59 goes out before each upper-case letter, as a shift press.
				console.handleKeyDown(59);
			}
			char lower = Character.toLowerCase(c);
			// Letters count up from 29 and digits from 7, so 'c' gives 31 and '5' gives 12; '.'
			// and ' ' have their own codes.
			int code = lower == '.' ? 56 : lower == ' ' ? 62 : Character.isDigit(lower) ? lower - '0' + 7 : lower - 'a' + 29;
			assertTrue(console.handleKeyDown(code));
		}
		// Code 66 ends the line and runs it.
		console.handleKeyDown(66);
	}
}
