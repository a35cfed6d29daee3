package com.belbezo.engine.api;

/**
 * Declares no members; it only types what getRenderThread returns.
 */
public interface Marker {
}
