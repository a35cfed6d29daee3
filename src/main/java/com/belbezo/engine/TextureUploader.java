/*
 * A static helper turns the top-left square of an Android bitmap into a GL texture image. It
 * converts each packed pixel int before handing the array to glTexImage2D as RGBA unsigned bytes.
 */
package com.belbezo.engine;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TextureUploader {

	/**
	 * Binds the given texture and uploads the bitmap pixels to it, flipped
	 * vertically and with red and blue swapped, using linear filtering.
	 */
	public static void uploadBitmapToTexture(GL10 gl, Bitmap src,
			int texture_size, int textureName) {

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);

		int[] pixels = new int[texture_size * texture_size];

		// Reads a texture_size square with a stride of texture_size, so the bitmap must be at
		// least that wide and that high.
		src.getPixels(pixels, 0, texture_size, 0, 0, texture_size,
				texture_size);
		int[] argb = new int[texture_size * texture_size];

		for (int i = 0; i < texture_size; ++i)
			for (int j = 0; j < texture_size; ++j) {
				int p = pixels[i * texture_size + j];

				int a = (p & 0xff000000) >> 24;
				int r = (p & 0x00ff0000) >> 16;
				int g = (p & 0x0000ff00) >> 8;
				int b = (p & 0x000000ff);

				// Row i is written to row texture_size-1-i; with a size of 4, row 0 lands in row
				// 3. Example: pixel 0xFF112233 becomes 0xFF332211. The shift leaves sign bits in
				// a, but a << 24 drops them.
				argb[((texture_size - i - 1) * texture_size) + j] = (r) | (a << 24)
						| (g << 8) | (b << 16);
			}

		IntBuffer buffer = IntBuffer.wrap(argb);
		buffer.position(0);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, texture_size,
				texture_size, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
	}

}
