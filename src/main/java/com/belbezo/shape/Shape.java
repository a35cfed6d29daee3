package com.belbezo.shape;

/**
 * A circle or polygon shape.
 */
public class Shape {

	/**
	 * 속이 비었는지 여부
	 */
	public boolean hollow = false;

	/** shape.type */
	public ShapeType type;

	/** vector given to circle shapes */
	public Vec3 axis;

	/** width of the shape */
	public float width;

	/** height of the shape */
	public float height;

	/** segments of the edge loop */
	public Segment[] edges;

	/**
	 * Circle constructors leave edges null and polygon ones leave axis null, so check type before
	 * reading either.
	 */
	public Shape(float w, float h, Vec3 a) {
		type = ShapeType.Circle;
		axis = a;
		width = w;
		height = h;
	}

	/**
	 * The array is stored as given, not copied, so later changes to it show here.
	 */
	public Shape(float w, float h, Segment[] edges) {
		type = ShapeType.Polygon;
		this.edges = edges;
		width = w;
		height = h;
	}

	public Shape(boolean hollow, float w, float h, Vec3 a) {
		this.hollow = hollow;
		type = ShapeType.Circle;
		axis = a;
		width = w;
		height = h;
	}

	/**
	 * Hollow is set only through these two constructors and is false otherwise.
	 */
	public Shape(boolean hollow, float w, float h, Segment[] edges) {
		this.hollow = hollow;
		type = ShapeType.Polygon;
		this.edges = edges;
		width = w;
		height = h;
	}

}
