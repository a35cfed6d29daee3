/*
 * Stand-in for the platform's javax.microedition.khronos.egl.EGL10, whose constants load the
 * GPU driver's native code, which the host (Robolectric) does not have. It sits ahead of
 * android-all on the test and start class path, never in the app. Only the members EglHelper
 * calls; the int constants are compiled into the callers and need no copy here.
 */
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = new Object();
	EGLDisplay EGL_NO_DISPLAY = new EGLDisplay() { };
	EGLContext EGL_NO_CONTEXT = new EGLContext.StandInContext();
	EGLSurface EGL_NO_SURFACE = new EGLSurface() { };

	boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);
	EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList);
	EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList);
	boolean eglDestroyContext(EGLDisplay display, EGLContext context);
	boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);
	EGLDisplay eglGetDisplay(Object nativeDisplay);
	int eglGetError();
	boolean eglInitialize(EGLDisplay display, int[] majorMinor);
	boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);
	boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);
	boolean eglTerminate(EGLDisplay display);
}
