/*
 * Models a circle that takes part in the Shape collision scheme: it can be built from a shape
 * template, copied, moved, scaled and written out as XML. Collision tests first compare bounding
 * circles through GeometryUtils. A circle acts as its own bounding circle, so other shapes can use
 * it directly as a cheap pre-filter. A circle marked ignored never reports a collision from its
 * own intersection methods.
 */
package com.belbezo.geometry;

import com.belbezo.shape.ShapeType;
import com.belbezo.util.Log2;
import java.util.List;

public class Circle implements Shape
{
    /**
     * Set from the template's hollow flag; when true, intersection and firstIntersection return
     * null.
     */
    boolean ignored;
    float centerX;
    float centerY;
    float radius;
    
    public Circle(final float centerX, final float centerY, final float radius) {
        this.ignored = false;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }
    
    /**
     * Reads the centre from axis.x and axis.y and the radius from axis.z. A wrong template type is
     * only logged, and the fields are still copied.
     */
    public Circle(final com.belbezo.shape.Shape shape) {
        this.ignored = false;
        if (shape.type != ShapeType.Circle) {
            Log2.error("Circle.Circle", "GeometryTemplate.type is not circle.");
        }
        this.ignored = shape.hollow;
        this.centerX = shape.axis.x;
        this.centerY = shape.axis.y;
        this.radius = shape.axis.z;
    }
    
    public Circle(final Circle circle) {
        this.ignored = false;
        this.centerX = circle.centerX;
        this.centerY = circle.centerY;
        this.radius = circle.radius;
        this.ignored = circle.ignored;
    }
    
    @Override
    public Shape intersection(final Shape shape) {
        Shape intersection = null;
        if (!this.ignored && !shape.isIgnored() && GeometryUtils.circlesOverlap(this, shape.getBoundingCircle())) {
            // For two circles the overlap test that just passed is already exact, so the other
            // circle is returned. Other types run their own test against this circle.
            intersection = ((shape instanceof Circle) ? shape : shape.intersection(this));
        }
        return intersection;
    }
    
    @Override
    public Shape firstIntersection(final List list) {
        Shape shape = null;
        if (!this.ignored) {
            for (int size = list.size(), i = 0; i < size; ++i) {
                // Elements are cast to Line, so any other element type throws ClassCastException.
                // The first line in list order that hits is returned.
                final Line line = (Line)list.get(i);
                if (GeometryUtils.circlesOverlap(this, line.boundingCircle) && GeometryUtils.lineIntersectsCircle(line, this)) {
                    shape = line;
                    break;
                }
            }
        }
        return shape;
    }
    
    public void setRadius(final float radius) {
        this.radius = radius;
    }
    
    @Override
    public void translate(final float dx, final float dy) {
        this.centerX += dx;
        this.centerY += dy;
    }
    
    @Override
    public void appendXml(final StringBuilder sb) {
        sb.append("<circle x=\"" + this.centerX + "\" y=\"" + this.centerY + "\" r=\"" + this.radius + "\"/>");
    }
    
    @Override
    public boolean isIgnored() {
        return this.ignored;
    }
    
    @Override
    public Circle getBoundingCircle() {
        // Returns this instance, not a copy, so moving the result moves the circle.
        return this;
    }
    
    @Override
    public void setPosition(final float x, final float y) {
        this.centerX = x;
        this.centerY = y;
    }
    
    @Override
    public int getShapeType() {
        return CIRCLE;
    }
    
    @Override
    public void scale(final float scaleX, final float scaleY) {
        // Non-uniform scaling takes the larger factor. For example, scale(2, 3) turns radius 1
        // into 3, and scale(-2, -2) gives -2, which the next step flips to 2.
        this.radius *= ((Math.abs(scaleX - scaleY) > 1.0E-6) ? Math.max(scaleX, scaleY) : scaleX);
        if (this.radius < 0.0f) {
            this.radius = -this.radius;
        }
    }
    
    @Override
    public Shape copy() {
        return new Circle(this);
    }
    
    public float getCenterX() {
        return this.centerX;
    }
    
    public float getCenterY() {
        return this.centerY;
    }
    
    public float getRadius() {
        return this.radius;
    }
    
    @Override
    public String toString() {
        return "Circle: " + this.centerX + ", " + this.centerY + " radius: " + this.radius;
    }
}
