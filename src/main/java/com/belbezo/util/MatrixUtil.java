/*
 * Thin static wrappers over android.opengl.Matrix that change the 16 floats starting at offset in
 * place, so m must hold at least offset + 16 values.
 */
package com.belbezo.util;

import android.opengl.Matrix;

/**
 * Column-major 4x4 float matrices stored at an offset, as OpenGL reads them.
 */
public class MatrixUtil {

	private MatrixUtil() {
	}

	public static void setIdentity(float[] m, int offset) {
		Matrix.setIdentityM(m, offset);
	}

	public static void scale(float[] m, int offset, float x, float y, float z) {
		Matrix.scaleM(m, offset, x, y, z);
	}

	public static void translate(float[] m, int offset, float x, float y, float z) {
		Matrix.translateM(m, offset, x, y, z);
	}

	/**
	 * Replaces the translation column and keeps the rest of the matrix.
	 */
	public static void setTranslation(float[] m, int offset, float x, float y, float z) {
		// E.g. setTranslation(m, 0, 3, 4, 5) writes 3, 4, 5 into m[12..14] and leaves scale and
		// rotation untouched.
		m[offset + 12] = x;
		m[offset + 13] = y;
		m[offset + 14] = z;
	}
}
