/*
 * Constants ordered by ordinal from least to most severe; no fields.
 */
package com.belbezo.engine.api;

/**
 * Log levels of the console entries: verbose, debug, info, warn, error.
 */
public enum Listener {
	V, D, I, W, E
}
