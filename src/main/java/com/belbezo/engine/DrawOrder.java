/*
 * Plain two-value enum; it carries no data or behaviour of its own.
 */
package com.belbezo.engine;

/**
 * When FrameWrapper.drawNode draws a node's own drawable: before or after its children.
 */
public enum DrawOrder {
	ParentFirst, ChildrenFirst
}
