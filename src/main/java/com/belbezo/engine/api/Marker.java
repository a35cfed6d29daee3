package com.belbezo.engine.api;

/**
 * Declares no members; it only types what getSettings returns.
 */
public interface Marker {
}
