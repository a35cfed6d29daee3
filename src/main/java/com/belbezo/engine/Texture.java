/*
 * Holds a named bitmap and the GL texture name it is uploaded under. The constructors check the
 * bitmap (null, square, power-of-two width) but only log problems. upload frees any earlier name,
 * generates a new one, sends the bitmap through TextureUploader and marks the texture as uploaded.
 * delete frees the name and clears that mark. bind and getTextureName use whatever name is
 * current: -1 before the first upload or delete, and 0 after delete.
 */
package com.belbezo.engine;

import android.graphics.Bitmap;

import com.belbezo.util.Log2;

import javax.microedition.khronos.opengles.GL10;

public class Texture extends NamedObject {

	Bitmap bitmap;
	/**
	 * A one-element array, because glGenTextures and glDeleteTextures take arrays.
	 */
	int[] textureId;
	int flags;
	boolean uploaded;

	public Texture(String name, Bitmap bitmap) {
		super(name);
		this.bitmap = null;
		textureId = new int[] { -1 };
		flags = 0;
		uploaded = false;
		setBitmap(name, bitmap);
	}

	public Texture(String name, Bitmap bitmap, int filter) {
		super(name);
		this.bitmap = null;
		textureId = new int[] { -1 };
		flags = 0;
		uploaded = false;
		// The filter value is kept as the flags that getFlags returns.
		flags = filter;
		setBitmap(name, bitmap);
	}

	/**
	 * Problems are only logged, and the bitmap is still stored afterwards. A null bitmap is only
	 * logged, and the other checks are skipped.
	 */
	private void setBitmap(String name, Bitmap bitmap) {
		if (bitmap==null) {
			Log2.error("Texture.Texture()", "For texture '" + name + "' bitmap is null");
			return;
		}
		if (name==null || name.isEmpty()) {
			Log2.error("Texture.Texture()", "name is null or empty string");
		}
		if (bitmap.getWidth()!=bitmap.getHeight()) {
			Log2.error("Texture.Texture()", "Texture '" + name + "' width doesn't match texture heigth. Texture must be square.");
		}
		if (!isPowerOfTwo(bitmap)) {
			Log2.error("Texture.Texture()", "Texture '" + super.name + "' size is not square of 2.");
		}
		this.bitmap = bitmap;
	}


	/**
	 * Only the width is tested, against powers of two from 1 to 2048. For example, 256 passes,
	 * while 300 and 4096 fail.
	 */
	private static boolean isPowerOfTwo(final Bitmap bitmap) {
		
		int w = bitmap.getWidth();
		switch (w) {
			case 1: 
			case 2:
			case 4:
			case 8:
			case 16:
			case 32:
			case 64:
			case 128:
			case 256:
			case 512:
			case 1024:
			case 2048: return true;
		}
		return false;
	}

	public int getFlags() {
		return flags;
	}

	public void upload(GL10 gl) {
		// Freeing first means a second upload does not keep an earlier texture name.
		delete(gl);
		gl.glGenTextures(1, textureId, 0);
		// The width is passed as the only size, which relies on the bitmap being square.
		TextureUploader.uploadBitmapToTexture(gl, bitmap, bitmap.getWidth(), textureId[0]);
		Logger.debug("TEXTURE", "TEXTURE GENERATED for texture named " + super.name + " v(" + textureId[0] + ")");
		uploaded = true;
	}

	public void delete(GL10 gl) {
		Logger.debug("TEXTURE", "TEXTURE DELETED for texture named " + super.name + " v(" + textureId[0] + ")");
		// A zero name is skipped, so a second delete in a row makes no GL call.
		if (textureId[0]!=0) gl.glDeleteTextures(1, textureId, 0);
		textureId[0] = 0;
		uploaded = false;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public int getTextureName() {
		// The warning is logged only when Log2 is enabled, and the id is returned either way.
		if (Log2.enabled) {
			if (!uploaded) {
				Log2.error("Texture.getTextureName()", "Trying to get name of texture '" + super.name + "', but it was not pushed to openGL yet.");
			}
		}
		return textureId[0];
	}

	public void bind(GL10 gl10) {
		gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
	}

}
