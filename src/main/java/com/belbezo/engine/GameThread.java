/*
 * Runs rendering on its own thread. Other threads change its state (visible, paused, size,
 * finished) and queue runnables through synchronized methods that notify it. Each pass of the loop
 * runs the queued events and waits while there is nothing to draw. It then restarts the frame
 * helper, recreates the surface, initialises GL and resizes as needed, and calls the game's
 * onFrame. All shared fields are guarded by the thread's own monitor. A static one-permit
 * semaphore holds a new instance in run until an earlier one has left its loop.
 */
package com.belbezo.engine;

import android.view.SurfaceHolder;

import com.belbezo.util.FrameClock;
import com.belbezo.engine.api.Marker;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

class GameThread extends Thread implements Marker {
	private static final Semaphore THREAD_LIMITER = new Semaphore(1);
	public final FrameClock frameClock;
	/**
	 * Queued Runnables, run first-in first-out and guarded by this object's monitor.
	 */
	private final ArrayList queue = new ArrayList();
	private final SurfaceHolder surfaceHolder;
	private final FrameWrapper surfaceHelper;
	private final GameManager game;
	private boolean visible;
	private boolean sizeChanged = false;
	private boolean finished;
	private int width;
	private int height;
	private boolean paused;

	GameThread(final GameManager game, final FrameWrapper surfaceHelper, final SurfaceHolder surfaceHolder) {
		super();
		this.surfaceHolder = surfaceHolder;
		finished = false;
		width = 0;
		height = 0;
		this.surfaceHelper = surfaceHelper;
		frameClock = new FrameClock();
		this.game = game;
		setName("GameThread");
	}

	private void renderLoop() throws InterruptedException {
		surfaceHelper.start();
		boolean justCreated;
		boolean needInit = true;
		boolean sizeChanged;
		boolean needSizeChange = false;
		Runnable event;
		int w = 0, h = 0;
		frameClock.reset();
		
		while (!finished) {
			// Check the events list
			synchronized (this) {
				// Events run while the lock is held, so a slow event blocks any thread calling
				// post, setSize or the state setters.
				do {
					event = pollRunnable();
					if (event==null) {
						break;
					} else {
						event.run();
					}
				} while (true);
				
				// A pause or a lost context tears the helper down before waiting. After resuming, it
				// is started again, re-initialised and forced through a full resize.
				justCreated = paused || !surfaceHelper.ready;
				if (justCreated) {
					surfaceHelper.finish();
				}
				while (shouldWait()) {
					wait();
				}

				if (finished) {
					break;
				}
				// The size is copied and its flag cleared under the lock, so a setSize that
				// arrives during this frame is picked up on the next pass instead of being lost.
				sizeChanged = this.sizeChanged;
				w = this.width;
				h = this.height;
				this.sizeChanged = false;
			}
			if (justCreated) {
				surfaceHelper.start();
				needInit = true;
				// After a restart the surface is rebuilt and resized even when no new size came
				// in.
				sizeChanged = true;
			}
			if (sizeChanged) {
				surfaceHelper.createSurface(surfaceHolder);
				needSizeChange = true;
			}
			if (needInit) {
				Logger.debug("SUR","SurfaceCreated()");
				surfaceHelper.initGl();
				needInit = false;
			}
			if (needSizeChange) {
				surfaceHelper.resize(w, h);
				needSizeChange = false;
			}

			if (w>0 && h>0) {
				game.onFrame(frameClock.getFrameDelta(), frameClock.getTimeSinceTick());
			}
		}
		surfaceHelper.finish();
	}

	/**
	 * For example, a thread that is visible and not paused, with width 800 and height 0, keeps
	 * waiting until setSize gives a positive height. finished always ends the wait.
	 */
	private boolean shouldWait() {
		boolean result;
		if (this.finished) {
			result = false;
		} else if (this.paused || !this.visible) {
			result = true;
		} else if (this.width<=0 || this.height<=0) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	private Runnable pollRunnable() {
		synchronized (this) {
			Runnable result;
			if (queue.size()>0) {
				result = (Runnable) queue.remove(0);
			} else {
				result = null;
			}
			return result;
		}
	}

	public void activate() {
		synchronized (this) {
			visible = true;
			notify();
		}
	}

	public void setSize(final int w, final int h) {
		synchronized (this) {
			this.width = w;
			this.height = h;
			sizeChanged = true;
			notify();
		}
	}

	public void post(final Runnable r) {
		synchronized (this) {
			queue.add(r);
		}
	}

	public void deactivate() {
		synchronized (this) {
			visible = false;
			notify();
		}
	}

	/**
	 * No notify here: a paused flag only takes effect when the loop next checks it.
	 */
	public void pauseRendering() {
		synchronized (this) {
			paused = true;
		}
	}

	public void resumeRendering() {
		synchronized (this) {
			paused = false;
			notify();
		}
	}

	/**
	 * Blocks until the loop ends. If the wait is interrupted, the interrupt flag is set again and
	 * the method returns early. Calling this from the render thread itself would wait forever.
	 */
	public void requestExit() {
		synchronized (this) {
			finished = true;
			notify();
		}
		try {
			join();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		try {
			THREAD_LIMITER.acquire();
			renderLoop();
		} catch (InterruptedException e) {
			// ignore
		} finally {
			THREAD_LIMITER.release();
		}
	}
}
