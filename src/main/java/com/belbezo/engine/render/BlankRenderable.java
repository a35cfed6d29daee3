/*
 * Empty class with no members or behavior.
 */
package com.belbezo.engine.render;

public class BlankRenderable {}
