/*
 * Models a line segment shape whose public endpoint fields are kept together with a bounding
 * circle at its midpoint, used as a cheap pre-filter before exact tests in GeometryUtils.
 * Constructors, setEndpoints, translate and setPosition keep that circle in step. Code that writes
 * the endpoint fields directly must call updateBoundingCircle afterwards, as Polygon.scale does.
 * Intersection checks compare bounding circles first and then pick an exact test by the other
 * shape's type code.
 */
package com.belbezo.geometry;

import com.belbezo.xml.XmlElement;
import java.util.List;

public class Line implements Shape
{
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    /**
     * Centred at the midpoint with a radius of half the length; for example, (0,0)-(6,8) gives
     * centre (3,4) and radius 5.
     */
    Circle boundingCircle;
    
    public Line(final float x1, final float y1, final float x2, final float y2) {
        this.setEndpoints(x1, y1, x2, y2);
    }
    
    public Line(final Line line) {
        this.setEndpoints(line.startX, line.startY, line.endX, line.endY);
    }
    
    public Line(final Point point, final Point point2) {
        this.setEndpoints(point.x, point.y, point2.x, point2.y);
    }
    
    public static Line fromElement(final XmlElement xmlElement) {
        Line line = null;
        // Returns null unless the element is named line; missing coordinate attributes default to
        // 0.
        if (xmlElement.name.equals("line")) {
            line = new Line(xmlElement.getFloat("x1", 0.0f), xmlElement.getFloat("y1", 0.0f), xmlElement.getFloat("x2", 0.0f), xmlElement.getFloat("y2", 0.0f));
        }
        return line;
    }
    
    @Override
    public Shape intersection(final Shape shape) {
        Shape shape2 = null;
        // Returns the other shape itself on a hit, or null. This pre-filter skips every exact test
        // when the bounding circles are apart.
        if (GeometryUtils.circlesOverlap(this.boundingCircle, shape.getBoundingCircle())) {
            switch (shape.getShapeType()) {
                case POLYGON: {
                    shape2 = (((Polygon)shape).intersectsLine(this) ? shape : null);
                    break;
                }
                case CIRCLE: {
                    shape2 = (GeometryUtils.lineIntersectsCircle(this, (Circle)shape) ? shape : null);
                    break;
                }
                case LINE: {
                    shape2 = (GeometryUtils.linesIntersect(this, (Line)shape) ? shape : null);
                    break;
                }
                case RECTANGLE: {
                    final Rectangle rectangle = (Rectangle)shape;
                    shape2 = (GeometryUtils.rectangleIntersectsSegment(rectangle.x, rectangle.y, rectangle.width, rectangle.height, this.startX, this.startY, this.endX, this.endY) ? shape : null);
                    break;
                }
                default: {
                    // Hands the test to the other shape; a rounded rectangle, for instance, runs
                    // its own line check.
                    shape2 = shape.intersection(this);
                    break;
                }
            }
        }
        return shape2;
    }
    
    @Override
    public Shape firstIntersection(final List list) {
        Shape shape = null;
        for (int size = list.size(), i = 0; i < size; ++i) {
            // Elements are cast to Line, and the first hit in list order is returned.
            final Line line = (Line)list.get(i);
            if (GeometryUtils.circlesOverlap(this.boundingCircle, line.boundingCircle) && GeometryUtils.linesIntersect(this, line)) {
                shape = line;
                break;
            }
        }
        return shape;
    }
    
    @Override
    public void translate(final float dx, final float dy) {
        this.startX += dx;
        this.endX += dx;
        this.startY += dy;
        this.endY += dy;
        this.boundingCircle.translate(dx, dy);
    }
    
    public void setEndpoints(final float x1, final float y1, final float x2, final float y2) {
        this.startX = x1;
        this.startY = y1;
        this.endX = x2;
        this.endY = y2;
        // Builds a new circle here, so a Circle returned earlier by getBoundingCircle no longer
        // follows this line.
        final float halfLength = (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) / 2.0f;
        this.boundingCircle = new Circle((x1 + x2) / 2.0f, (y1 + y2) / 2.0f, halfLength);
    }
    
    @Override
    public void appendXml(final StringBuilder sb) {
        sb.append("<line x1=\"" + this.startX + "\" y1=\"" + this.startY + "\" x2=\"" + this.endX + "\" y2=\"" + this.endY + "\"/>");
    }
    
    @Override
    public boolean isIgnored() {
        return false;
    }
    
    public boolean intersectsLine(final Line line) {
        return GeometryUtils.circlesOverlap(this.boundingCircle, line.boundingCircle) && GeometryUtils.linesIntersect(this, line);
    }
    
    public boolean intersectsCircle(final Circle circle) {
        return GeometryUtils.circlesOverlap(this.boundingCircle, circle) && GeometryUtils.lineIntersectsCircle(this, circle);
    }
    
    @Override
    public Circle getBoundingCircle() {
        return this.boundingCircle;
    }
    
    @Override
    public void setPosition(final float startX, final float startY) {
        // Keeps length and direction while moving the start to the given point. For example,
        // (1,1)-(4,5) moved to (0,0) ends at (3,4), with the circle centre at (1.5,2).
        final float deltaX = this.endX - this.startX;
        final float deltaY = this.endY - this.startY;
        this.startX = startX;
        this.startY = startY;
        this.endX = startX + deltaX;
        this.endY = startY + deltaY;
        this.boundingCircle.setPosition(startX + deltaX / 2.0f, startY + deltaY / 2.0f);
    }
    
    @Override
    public int getShapeType() {
        return LINE;
    }
    
    @Override
    public void scale(final float scaleX, final float scaleY) {
        // Always throws IllegalStateException; Polygon scales its edges by rewriting their fields
        // instead.
        throw new IllegalStateException("canot scale line, no center");
    }
    
    @Override
    public Shape copy() {
        return new Line(this);
    }
    
    public void updateBoundingCircle() {
        // Unlike setEndpoints, this pads the radius by 1, so lines rebuilt here are pre-filtered
        // with a slightly larger circle.
        this.boundingCircle = new Circle((this.startX + this.endX) / 2.0f, (this.startY + this.endY) / 2.0f, (float)Math.sqrt((this.startX - this.endX) * (this.startX - this.endX) + (this.startY - this.endY) * (this.startY - this.endY)) / 2.0f + 1.0f);
    }
    
    @Override
    public String toString() {
        // The hash code tells apart lines with equal coordinates.
        return "Line x1 : { " + this.startX + "," + this.startY + "} x2 :{" + this.endX + "," + this.endY + "}, hash: " + this.hashCode();
    }
}
