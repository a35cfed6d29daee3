/*
 * Plain two-value enum with no fields, telling a circle from a polygon.
 */
package com.belbezo.shape;

public enum ShapeType {
	Circle, Polygon
}
