/*
 * Mutable holder: the endpoints are public and may change after construction without any check.
 */
package com.belbezo.shape;

/**
 * One edge of a polygon shape, from (x1, y1) to (x2, y2).
 */
public class Segment {

	public float x1;
	public float y1;
	public float x2;
	public float y2;

	public Segment(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
