/*
 * Plain enum of three blending choices with no fields or methods.
 */
package com.belbezo.engine.render;

public enum BlendMode {
	NoBlend, SimpleAlphaTest, ProperBlend
}
