/*
 * Plain enum without fields; a console overlay holds one of these at a time.
 */
package com.belbezo.engine;

/**
 * The console overlay: not shown, shown with the input line, shown without it.
 */
enum ConsoleState {
	HIDDEN, ACTIVE, DISPLAYED
}
