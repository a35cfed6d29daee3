package com.belbezo.shape;

/**
 * Marks a table of shapes; each table has its own static buildShapes.
 */
public interface ShapeProvider {
}
