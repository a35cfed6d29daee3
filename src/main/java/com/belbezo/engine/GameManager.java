/*
 * Creates the engine's parts: a resource manager, scene manager, frame wrapper, key handler and
 * command console. Once it is given a SurfaceHolder, it initialises them and builds the GameThread
 * that drives rendering. Each frame it resets input, keeps a frame count for periodic FPS and
 * scene-tree logging, then calls the optional listener and draws through the render loop. Surface,
 * window, pause and resume events are passed on to that thread, so they only work after
 * initialise(SurfaceHolder).
 */
package com.belbezo.engine;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belbezo.engine.api.DebugConsole;
import com.belbezo.engine.api.GameEngine;
import com.belbezo.engine.api.Marker;
import com.belbezo.engine.api.Preferences;
import com.belbezo.engine.api.RenderLoop;
import com.belbezo.engine.api.Renderer;
import com.belbezo.engine.api.SceneProvider;
import com.belbezo.engine.api.Updatable;

public class GameManager implements GameEngine {

	/**
	 * Volatile so these switches can be flipped from another thread and be seen on the next frame.
	 */
	public volatile boolean logFps = false;

	/**
	 * Number of frames between checks; it must not be zero, since onFrame takes frameCounter
	 * modulo it.
	 */
	public volatile int fpsInterval = 20; 
	
	public volatile boolean logSceneTree = false;

	private SurfaceHolder surfaceHolder;

	protected GameThread renderThread;

	protected DebugConsole console;

	protected FrameWrapper renderLoop;

	protected Renderer resourceManager;

	protected SceneProvider sceneManager;

	protected Updatable listener = null;

	protected Preferences inputHandler;
	
	public SurfaceView getSurfaceView() //returns null
	{
		return null;
	}


	public GameManager(Activity mainActivity, int viewId) {
		createComponents(mainActivity, viewId);
	}

	public GameManager(Activity mainActivity, int viewId, Updatable listener) {
		this.listener  = listener;
		createComponents(mainActivity, viewId);
	}
	
	private void createComponents(Activity mainActivity, int viewId) {
		this.resourceManager = new ResourceManager();

		this.sceneManager = new SceneManager();
		this.renderLoop = new FrameWrapper(false); 
		this.inputHandler = new KeyHandler();
		this.console = new CommandManager(mainActivity, viewId, false);

		frameCounter = 0;
	}


	
	
	/**
	 * Example: position 10, rightBorder 3 and leftBorder 1 give 8.
	 */
	public float computeOffset(float position, float rightBorder, float leftBorder) {
		return position + leftBorder - rightBorder;
	}



	private int frameCounter;
	private final String logTag="Gam";


	
	
	@Override
	public DebugConsole getConsole() {
		return console;
	}



	long startTime = 0;
	long lastFrameTime  = 0;
	/**
	 * The block below runs once every fpsInterval frames, since the counter is reset to zero each
	 * time it reaches that value.
	 */
	@Override
	public void onFrame(float timeDelta, float timeSinceTick) {
		
		inputHandler.onReset();
		
			frameCounter++;
			if (frameCounter % fpsInterval == 0) {
				if (logFps) {
				   // frames counted so far divided by the elapsed time in seconds
				   float fps = (float)frameCounter/(timeSinceTick / 1000.0f);
                   // Example: with fpsInterval 20 and timeSinceTick 500 ms, fps is 40 and is
                   // logged at debug level; above 45 goes to info, and 25 or less goes to error.
                   if (fps > 45.0f) {
                           Logger.info("FPS:", "" + fps);
                   } else if (fps > 35.0f) {
                           Logger.debug("FPS:", "" + fps);
                   } else if (fps > 25.0f) {
                           Logger.warn("FPS:", "" + fps);
                   } else {
                           Logger.error("FPS:", "" + fps);
                   }
				}
				if (logSceneTree) {
					Logger.debug("Scene Tree:",
								sceneManager.getRootNode().toString());
				}
				frameCounter = 0;
	
				// Ticks the render thread's frame clock once per interval. renderThread is only
				// created in initialise(SurfaceHolder), so that call has to come before the first
				// interval completes.
				renderThread.frameClock.tick();
			}
		if (listener != null) {
			listener.onFrame(timeDelta, timeSinceTick);
		}
		// The listener's frame work runs before the draw, so its changes show in this same frame.
		renderLoop.drawFrame(timeDelta);
	}



	

	public void onSurfaceChanged(int w, int h) {
		Logger.debug(logTag, "surfaceChanged( onWindowResize(w,h))");
		renderThread.setSize(w, h);
	}

	public void initialise(SurfaceHolder holder) {
		Logger.debug(logTag,"initialise()");


		this.surfaceHolder = holder;
		// Order: the listener first, then the console, the scene, input handler, resources and render loop. The
		// thread is created last so it receives an initialised renderLoop.
		if (listener != null) {
			listener.initialise(this);
		}
		console.initialise(this);
		sceneManager.initialise(this);
		inputHandler.initialise(this);
		resourceManager.initialise(this);
		renderLoop.initialise(this);

		// The thread receives this engine, the initialised render loop and the holder; it is
		// started separately through startRenderThread.
		this.renderThread = new GameThread(this, renderLoop, surfaceHolder);
	}

	/**
	 * Only logs an error: GameManager has to be set up through initialise(SurfaceHolder) instead.
	 */
	@Override
	public void initialise(GameEngine game) {
		Logger.error(logTag,"GameManger.initialise(IGameManager) game should not be called, call GameManager.initialise(SurfaceHolder) instead");
	}

	@Override
	public void finalise() {
		Logger.debug(logTag,"finalise()");
	}

	@Override
	public Marker getRenderThread() {
		return renderThread;
	}
	
	@Override
	public void pause() {
		Logger.debug(logTag,"pause()");
		renderThread.pauseRendering();
	}

	@Override
	public void resume() {
		Logger.debug(logTag,"resume()");
		renderThread.resumeRendering();
	}


	@Override
	public SceneProvider getScene() {
		return sceneManager;
	}


	@Override
	public Preferences getInputHandler() {
		return inputHandler;	
	}

	@Override
	public Renderer getRenderer() {
		return resourceManager;
	}

	@Override
	public Updatable getGameListener() {
		return listener;
	}

	/**
	 * Starts the thread built by initialise(SurfaceHolder), which must already have run, because
	 * renderThread is null before it.
	 */
	public void startRenderThread() {
		Logger.debug(logTag, "start()");
		this.renderThread.start();	
	}

	
	public void onSurfaceCreated() {
		Logger.debug(logTag, "surfaceCreated()");
		this.renderThread.activate();
	}


	public void onSurfaceDestroyed() {
		Logger.debug(logTag, "surfaceDestroyed()");
		this.renderThread.deactivate();
	}

	public void onDetachedFromWindow() {
		Logger.debug(logTag, "detachedFromWindow()");
		this.renderThread.requestExit();
	}


	@Override
	public RenderLoop getRenderLoop() {
		return this.renderLoop;
	}
}
