/*
 * Camera state kept in public fields that callers set directly, with no checks or locking.
 * applyTransform builds a float look-at matrix through GLU. applyTransformFixed only translates,
 * in fixed point, by the negated eye position, with the depth reduced by viewBottom.
 */
package com.belbezo.engine;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/**
 * The camera. It stands at (offsetX, viewTop, viewLeft + viewRight) and looks at
 * (offsetY, viewTop, viewBottom) with y up; the game moves offsetX and offsetY with the scroll.
 * translationX/Y/Z move the scene root under the camera.
 */
public class SceneGraph {

	public float offsetX;
	public float offsetY;
	public float viewLeft;
	public float viewTop;
	public float viewRight;
	public float viewBottom;
	public float translationX;
	public float translationY;
	public float translationZ;

	public void applyTransform(GL10 gl) {
		GLU.gluLookAt(gl, offsetX, viewTop, viewLeft + viewRight, offsetY, viewTop, viewBottom, 0, 1, 0);
	}

	/**
	 * The same camera in 16.16 fixed point, as a plain translation (the camera looks down -z).
	 */
	public void applyTransformFixed(GL10 gl) {
		// E.g. offsetX 2, viewTop 1, viewLeft + viewRight 10 and viewBottom 0 give a shift of (-2,
		// -1, -10), each multiplied by FIXED_POINT_SCALE and truncated to int.
		gl.glTranslatex((int) (-offsetX * FrameWrapper.FIXED_POINT_SCALE), (int) (-viewTop * FrameWrapper.FIXED_POINT_SCALE),
				(int) (-(viewLeft + viewRight - viewBottom) * FrameWrapper.FIXED_POINT_SCALE));
	}
}
