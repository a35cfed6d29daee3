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

/**
 * Wires the engine components together. initialise(SurfaceHolder) creates renderThread, so it must
 * run before any surface, pause, resume or frame method.
 */
public class GameManager implements GameEngine {

	public volatile boolean logFps = false;

	/**
	 * Must be non-zero, because onFrame takes the frame counter modulo this value.
	 */
	public volatile int fpsInterval = 20; 
	
	public volatile boolean logSceneTree = false;

	private SurfaceHolder surfaceHolder;

	protected GameThread renderThread;

	protected DebugConsole logicManager;

	protected FrameWrapper frameTimer;

	protected Renderer resourceManager;

	protected SceneProvider sceneManager;

	protected Updatable listener = null;

	protected Preferences renderer;
	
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
		this.frameTimer = new FrameWrapper(false); 
		this.renderer = new KeyHandler();
		this.logicManager = new CommandManager(mainActivity, viewId, false);

		frameCounter = 0;
	}


	
	
	public float computeOffset(float position_in_m, float SENSE_X_BORDER_RIGHT, float SENSE_X_BORDER_LEFT) {
		// Example: a position of 5 with a left border of 1 and a right border of 2 gives 4.
		return position_in_m + SENSE_X_BORDER_LEFT - SENSE_X_BORDER_RIGHT;
	}



	private int frameCounter;
	private final String logTag="Gam";


	
	
	@Override
	public DebugConsole getConsole() {
		return logicManager;
	}



	long startTime = 0;
	long lastFrameTime  = 0;
	@Override
	public void onFrame(float fov_y, float projection_z_n) {
		
		renderer.onReset();
		
			frameCounter++;
			// Every fpsInterval frames the counter is logged, reset and the frame clock ticked.
			// With 20, this happens on the 20th frame.
			if (frameCounter % fpsInterval == 0) {
				if (logFps) {
				   // frames counted so far divided by the elapsed time in seconds
				   float fps = (float)frameCounter/(projection_z_n / 1000.0f);
                   // Levels by rate: above 45 is info, above 35 is debug, above 25 is warn,
                   // anything lower is error.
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
								sceneManager.getActive().toString());
				}
				frameCounter = 0;
	
				renderThread.frameClock.tick();
			}
		// The listener sees the frame before the frame timer draws it.
		if (listener != null) {
			listener.onFrame(fov_y, projection_z_n);
		}
		frameTimer.drawFrame(fov_y);
	}



	

	public void onSurfaceChanged(int w, int h) {
		Logger.debug(logTag, "surfaceChanged( onWindowResize(w,h))");
		renderThread.setSize(w, h);
	}

	public void initialise(SurfaceHolder holder) {
		Logger.debug(logTag,"initialise()");


		this.surfaceHolder = holder;
		// Order: the listener first, then the console, the scene, preferences, resources and frame timer. The
		// thread is created last so it receives an initialised frameTimer.
		if (listener != null) {
			listener.initialise(this);
		}
		logicManager.initialise(this);
		sceneManager.initialise(this);
		renderer.initialise(this);
		resourceManager.initialise(this);
		frameTimer.initialise(this);

		this.renderThread = new GameThread(this, frameTimer, surfaceHolder);
	}

	@Override
	public void initialise(GameEngine game) {
		// This overload does nothing but log. Use the SurfaceHolder overload instead.
		Logger.error(logTag,"GameManger.initialise(IGameManager) game should not be called, call GameManager.initialise(SurfaceHolder) instead");
	}

	@Override
	public void finalise() {
		Logger.debug(logTag,"finalise()");
	}

	@Override
	public Marker getSettings() {
		return renderThread;
	}
	
	@Override
	public void pause() {
		Logger.debug(logTag,"pause()");
		renderThread.lockSurface();
	}

	@Override
	public void resume() {
		Logger.debug(logTag,"resume()");
		renderThread.unlockSurface();
	}


	@Override
	public SceneProvider getScene() {
		return sceneManager;
	}


	@Override
	public Preferences getPreferences() {
		return renderer;	
	}

	@Override
	public Renderer getRenderer() {
		return resourceManager;
	}

	@Override
	public Updatable getInput() {
		return listener;
	}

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
	public RenderLoop getAudio() {
		return this.frameTimer;
	}
}
