/*
 * Stand-in for the platform's javax.microedition.khronos.egl.EGLContext, whose class initialiser
 * loads the GPU driver's native code, which the host (Robolectric) does not have. It sits ahead
 * of android-all on the test and start class path, never in the app. Its EGL hands out displays,
 * configs, contexts and surfaces that draw nothing; a context's GL implements GL10 and GL11, does
 * nothing but give out texture and buffer names from glGenTextures and glGenBuffers, refuses a
 * client array (gl*Pointer) that is not a direct buffer, as the platform's binding does, and
 * answers every other call with zero, false or null.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = new StandInEgl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	static final class StandInContext extends EGLContext {
		private final AtomicInteger lastName = new AtomicInteger();
		private final GL gl = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, (proxy, method, args) -> {
					String name = method.getName();
					if ((name.equals("glGenTextures") || name.equals("glGenBuffers")) && args[1] instanceof int[]) {
						int[] names = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) {
							// Names count up from 1 per context and are never handed out again
							// after a delete, while real GL may reuse deleted names; the offset in
							// args[2] is honoured.
							names[(Integer) args[2] + i] = lastName.incrementAndGet();
						}
					}
					Object last = args == null ? null : args[args.length - 1];
					if (name.endsWith("Pointer") && last instanceof Buffer && !((Buffer) last).isDirect()) {
						throw new IllegalArgumentException("Must use a native order direct Buffer");
					}
					Class<?> type = method.getReturnType();
					return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
				});

		@Override
		public GL getGL() {
			return gl;
		}
	}

	private static final class StandInEgl implements EGL10 {
		public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
			// Reports one match whatever attribList asks and always writes configs[0], so a null
			// array throws here, where EGL with no array just counts the matches.
			configs[0] = new EGLConfig() { };
			numConfig[0] = 1;
			return true;
		}

		public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
			return new StandInContext();
		}

		public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
			return new EGLSurface() { };
		}

		public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
			return true;
		}

		public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return new EGLDisplay() { };
		}

		public int eglGetError() {
			return 0x3000; // EGL_SUCCESS
		}

		public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
			majorMinor[0] = 1;
			majorMinor[1] = 1;
			return true;
		}

		public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
			return true;
		}

		public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}
	}
}
