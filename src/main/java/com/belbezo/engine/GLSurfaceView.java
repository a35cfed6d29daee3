/*
 * A SurfaceView that registers itself as the callback of its own holder and passes surface events
 * on to two optional listeners: a SurfaceHolder.Callback and a GameManager renderer. Created and
 * destroyed events go to the callback first and then to the renderer. Size changes and window
 * detach go only to the renderer. Every constructor goes through setRenderer, so the holder is
 * wired up even when the renderer is null.
 */
package com.belbezo.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String EMPTY = "";

	private GameManager renderer;
	private SurfaceHolder.Callback surfaceCallback;
	private SurfaceHolder holder;

	public GLSurfaceView(Context context) {
		super(context);
		setRenderer(null);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRenderer(null);
	}

	public GLSurfaceView(GameManager onDemandRenderer, Context context) {
		super(context);
		setRenderer(onDemandRenderer);
	}

	public GLSurfaceView(GameManager onDemandRenderer, Context context, AttributeSet attrs) {
		super(context, attrs);
		setRenderer(onDemandRenderer);
	}

	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	public void setSurfaceCallback(SurfaceHolder.Callback surfaceCallback) {
		this.surfaceCallback = surfaceCallback;
	}

	/**
	 * Besides storing the renderer, this caches the holder, adds this view as its callback and
	 * sets the surface type. A null renderer just leaves the view without a renderer.
	 */
	public void setRenderer(GameManager renderer) {
		this.renderer = renderer;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
	}

	public void clearSurfaceCallback() {
		this.surfaceCallback = null;
	}

	@Override
	protected void onAttachedToWindow() {
		// The callback is told of a created surface with a null holder when the view is attached,
		// before the real surface exists, so it must accept null.
		if (surfaceCallback!=null) {
			surfaceCallback.surfaceCreated(null);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.i(EMPTY, "detached from window");
		super.onDetachedFromWindow();
		// The renderer is told only after the superclass has finished its own detach.
		if (renderer!=null) {
			renderer.onDetachedFromWindow();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, final int format, final int width, final int height) {
		Log.i("surfaceChanged", "surfaceChanged");
		// Only the width and height reach the renderer; the pixel format is dropped.
		if (renderer!=null) {
			renderer.onSurfaceChanged(width, height);
		}
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		Log.i(EMPTY, "Surface Created ...");
		if (surfaceCallback!=null) {
			surfaceCallback.surfaceCreated(holder);
		}
		if (renderer!=null) {
			renderer.onSurfaceCreated();
		}
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		Log.i(EMPTY, "Surface Destroyed ...");
		if (surfaceCallback!=null) {
			surfaceCallback.surfaceDestroyed(holder);
		}
		if (renderer!=null) {
			renderer.onSurfaceDestroyed();
		}
	}

}
