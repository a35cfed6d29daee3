/*
 * Axis-aligned rectangle collider that keeps a bounding circle in step with its corner, so cheap
 * circle tests can reject pairs before the exact rectangle tests run. Line and rectangle hits
 * return the other shape itself rather than a clipped region.
 */
package com.belbezo.geometry;

import com.belbezo.engine.Logger;

import java.util.List;

public class Rectangle implements Shape {

	/**
	 * x, y is one corner; the rectangle spans x to x+width and y to y+height.
	 */
	float x, y, width, height;
	Circle boundingCircle;
	
	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		float xc = x + width / 2;
		float yc = y + height / 2;
		// This is the center-to-corner distance, which makes it the bounding radius; for width 6
		// and height 8 the offsets are 3 and 4, giving 5.
		float diagonal = (float) Math.sqrt((x-xc)*(x-xc)+(y-yc)*(y-yc));
		boundingCircle = new Circle(xc, yc, diagonal);
	}
	
	public Rectangle(Rectangle col) {
		this(col.x, col.y, col.width, col.height);
	}

	@Override
	public Shape intersection(Shape geometry) {
		Shape result;

		if (GeometryUtils.circlesOverlap(boundingCircle, geometry.getBoundingCircle()) == false) result = null;
		else {
			switch(geometry.getShapeType()) {
			case POLYGON: // let the other shape do the test
				result = geometry.intersection(this);
				break;
			case CIRCLE:
				throw new IllegalStateException("No time to implement ");
			case LINE:
				// A hit returns the whole line object, not the point where it crosses.
				Line line = (Line) geometry;
				if (GeometryUtils.rectangleIntersectsSegment(x, y, width, height,
						line.startX, line.startY, line.endX, line.endY)) result = line;
				else result = null;
				break;
			case RECTANGLE:
				Rectangle col = (Rectangle) geometry;
				if (GeometryUtils.rectanglesOverlap(this, col)) result = col;
				else result = null;
				break;
			default:
				Logger.error("", geometry.toString());
				throw new IllegalStateException("No time to implement ");
			}
		}
		return result;
	}

	/**
	 * Scans edges in list order and returns the first Line touching this rectangle, or null for an
	 * empty list or no hit; every element is cast to Line.
	 */
	@Override
	public Shape firstIntersection(List edges) {
		Shape result = null;
		Line line;
		for (int i = 0, size = edges.size(); i < size; i++) {
			line = (Line) edges.get(i);
			if (GeometryUtils.circlesOverlap(boundingCircle, line.boundingCircle) == false) continue;
			if (GeometryUtils.rectangleIntersectsSegment(x, y, width, height,
					line.startX, line.startY, line.endX, line.endY)) {
				result = line;
				break;
			} else continue;
		}
		return result;
	}

	@Override
	public void translate(float dx, float dy) {
		// The bounding circle moves with the corner so later overlap tests stay consistent; width
		// and height are unchanged.
		boundingCircle.translate(dx, dy);
		x = x + dx;
		y = y + dy;
	}

	@Override
	public boolean isIgnored() {
		return false;
	}

	public boolean containsPoint(Circle circle) {
		boolean result = false;
		if (GeometryUtils.circlesOverlap(boundingCircle, circle)) {
			// A center inside the rectangle, edges included, counts at once; otherwise any of the
			// four sides crossing the circle counts.
			if (circle.centerX <= (x+width) && circle.centerX >= x && circle.centerY <= (y+height) && circle.centerY >= y)
				result = true;
			else {
				float x1 = x, y1 = y, x2 = x1 + width, y2 = y1, x3 = x2, y3 = y1 + height, x4 = x1, y4 = y3;
				result = GeometryUtils.segmentIntersectsCircle(x1, y1, x2, y2, circle) ||
						 GeometryUtils.segmentIntersectsCircle(x2, y2, x3, y3, circle) ||
						 GeometryUtils.segmentIntersectsCircle(x3, y3, x4, y4, circle) ||
						 GeometryUtils.segmentIntersectsCircle(x4, y4, x1, y1, circle);
				 
			}
		} 
		return result;
		
	}

	@Override
	public Circle getBoundingCircle() {
		return boundingCircle;
	}

	@Override
	public void setPosition(float toX, float toY) {
		translate(toX - x, toY - y);
	}

	@Override
	public int getShapeType() {
		return RECTANGLE;
	}

	@Override
	public void scale(float x, float y) {
		throw new IllegalStateException("Not implemented");
	}

	@Override
	public Shape copy() {
		return  new Rectangle(this);
	}

	@Override
	public String toString() {
		return "Rectangle: x="+x + " y="+y+ ", w=" + width + " h=" + height + " hash " + hashCode() ;
	}

	@Override
	public void appendXml(StringBuilder str) {
	}

}
