/*
 * Sets up EGL for drawing into a window. start takes the default display, initialises it, picks
 * the first config that matches the given attributes and creates a context for it. createSurface
 * then makes a window surface for a holder, makes it current with that context and returns the
 * context's GL object. swapBuffers shows each frame, and finish releases the surface, context and
 * display. start must run before the other methods, because they use the fields it fills.
 */
package com.belbezo.engine;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class EglHelper
{

    EGL10 egl;
    EGLDisplay display;
    EGLSurface surface;
    EGLConfig config;
    EGLContext context;

    public GL createSurface(SurfaceHolder holder) {

    	Logger.debug("MY eglHelper", "eglHelper.createSurface()");

    	// Any earlier surface is unbound before it is destroyed, so a surface that is still
    	// current is never torn down and each call gets a fresh surface for the holder.
    	if(surface!=null){
        	egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
        		EGL10.EGL_NO_CONTEXT);
        	egl.eglDestroySurface(display, surface);
        }
        surface = egl.eglCreateWindowSurface(display, config, holder, null);
        egl.eglMakeCurrent(display, surface, surface, context);
        return context.getGL();
    }

    public void start(int[] configParams) {
        Logger.debug("MY eglHelper", "eglHelper.start()");
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(display, version);
        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        // At most one config is requested, and the first match is used for both the context and
        // every later window surface.
        egl.eglChooseConfig(display, configParams, configs, 1, num_config);
        config = configs[0];
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
        // Clearing the surface keeps a later createSurface from destroying a surface that belonged
        // to an earlier display.
        surface = null;
    }

    public boolean swapBuffers() {
        egl.eglSwapBuffers(display, surface);
        // Only a lost context gives false; any other EGL error still counts as success.
        return (egl.eglGetError()!=EGL11.EGL_CONTEXT_LOST);
    }

    public void finish() {
    	Logger.debug("MY eglHelper", "eglHelper.finish()");
        // Everything is released in the reverse order it was created, and each field is nulled so
        // a repeated finish skips what is already gone.
        if (surface!=null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
             EGL10.EGL_NO_CONTEXT);
             egl.eglDestroySurface(display, surface);
             surface=null;
        }
        if (context!=null) {
          egl.eglDestroyContext(display, context);
          context=null;
        }
        if (display!=null) {
          egl.eglTerminate(display);
          display=null;
        }
    }
}
