/*
 * Immutable record of one pass; count and offset are boxed Integers, so either can be null, and
 * unboxing a null one throws NullPointerException.
 */
package com.belbezo.util;

import com.belbezo.engine.Texture;

/**
 * One pass of MultipleTextureRenderer: the texture, then the index count and offset it draws.
 */
public class TextureLayer {

	private final Texture texture;
	private final Integer count;
	private final Integer offset;

	public TextureLayer(Texture texture, Integer count, Integer offset) {
		this.texture = texture;
		this.count = count;
		this.offset = offset;
	}

	public Texture getTexture() {
		return texture;
	}

	public Integer getCount() {
		return count;
	}

	public Integer getOffset() {
		return offset;
	}
}
