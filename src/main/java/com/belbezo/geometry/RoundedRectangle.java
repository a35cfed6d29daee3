/*
 * Models an axis-aligned rectangle with rounded corners as four straight edges between the corners
 * plus four full corner circles, all built once from x, y, width, height and corner radius.
 * Collision with lines tests the bounding circle, then every edge and corner circle. Other shape
 * types are rejected with an exception, and scale is likewise not supported. translate moves every
 * part along with the stored x and y, which setPosition uses to compute its offset.
 */
package com.belbezo.geometry;

import java.util.List;

public class RoundedRectangle implements Shape
{
    float x;
    float y;
    float width;
    float height;
    float cornerRadius;
    Circle[] corners;
    Line[] edges;
    Circle boundingCircle;
    
    public RoundedRectangle(final float x, final float y, final float width, final float height, final float cornerRadius) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        // Corner circle centres are inset by the radius from each corner, in the order (x,y),
        // (x+w,y), (x+w,y+h), (x,y+h).
        this.corners = new Circle[] { new Circle(x + cornerRadius, y + cornerRadius, cornerRadius), new Circle(x + width - cornerRadius, y + cornerRadius, cornerRadius), new Circle(x + width - cornerRadius, y + height - cornerRadius, cornerRadius), new Circle(x + cornerRadius, y + height - cornerRadius, cornerRadius) };
        // Edges run along y and y+height, then along x and x+width, each shortened by the corner
        // radius at both ends so they meet the corner circles.
        this.edges = new Line[] { new Line(x + cornerRadius, y, x + width - cornerRadius, y), new Line(x + cornerRadius, y + height, x + width - cornerRadius, y + height), new Line(x, y + cornerRadius, x, y + height - cornerRadius), new Line(x + width, y + cornerRadius, x + width, y + height - cornerRadius) };
        final float centerX = width / 2.0f + x;
        final float centerY = height / 2.0f + y;
        // The radius is half the diagonal; for example, 0,0 with size 6 by 8 gives centre (3,4)
        // and radius 5.
        this.boundingCircle = new Circle(centerX, centerY, (float)Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY)));
    }
    
    public RoundedRectangle(final RoundedRectangle roundedRectangle) {
        this(roundedRectangle.x, roundedRectangle.y, roundedRectangle.width, roundedRectangle.height, roundedRectangle.cornerRadius);
    }
    
    public Shape intersectsLine(final Line line) {
        // Each corner is tested as a whole circle, so a line crossing the inner part of a corner
        // circle also counts. Returns the line itself or null.
        if (GeometryUtils.circlesOverlap(this.boundingCircle, line.boundingCircle) && (GeometryUtils.linesIntersect(line, this.edges[0]) || GeometryUtils.linesIntersect(line, this.edges[1]) || GeometryUtils.linesIntersect(line, this.edges[2]) || GeometryUtils.linesIntersect(line, this.edges[3]) || line.intersectsCircle(this.corners[0]) || line.intersectsCircle(this.corners[1]) || line.intersectsCircle(this.corners[2]) || line.intersectsCircle(this.corners[3]))) {
            return line;
        }
        return null;
    }
    
    @Override
    public Shape intersection(final Shape shape) {
        switch (shape.getShapeType()) {
            case LINE: {
                return this.intersectsLine((Line)shape);
            }
            default: {
                // Any type other than LINE throws IllegalStateException.
                throw new IllegalStateException("No time to implement ");
            }
        }
    }
    
    @Override
    public Shape firstIntersection(final List list) {
        for (int size = list.size(), i = 0; i < size; ++i) {
            // Elements are cast to Line, and the first one touching this shape is returned.
            final Line line = (Line)list.get(i);
            if (this.intersectsLine(line) != null) {
                return line;
            }
        }
        return null;
    }
    
    @Override
    public void translate(final float dx, final float dy) {
        final Line[] edges = this.edges;
        for (int i = 0; i < edges.length; ++i) {
            edges[i].translate(dx, dy);
        }
        final Circle[] corners = this.corners;
        for (int j = 0; j < corners.length; ++j) {
            corners[j].translate(dx, dy);
        }
        this.boundingCircle.translate(dx, dy);
        // Keeping x and y in step lets setPosition compute offsets; width and height stay
        // unchanged.
        this.x += dx;
        this.y += dy;
    }
    
    @Override
    public void appendXml(final StringBuilder sb) {
        sb.append("<rounded_rectangle>");
        sb.append("<edges>");
        final Line[] edges = this.edges;
        for (int i = 0; i < edges.length; ++i) {
            edges[i].appendXml(sb);
        }
        sb.append("</edges>");
        sb.append("<corners>");
        final Circle[] corners = this.corners;
        for (int j = 0; j < corners.length; ++j) {
            corners[j].appendXml(sb);
        }
        sb.append("</corners>");
        sb.append("</rounded_rectangle>");
    }
    
    @Override
    public boolean isIgnored() {
        return false;
    }
    
    @Override
    public Circle getBoundingCircle() {
        // Returns a copy, so callers cannot move this shape's circle through the result.
        return (Circle)this.boundingCircle.copy();
    }
    
    @Override
    public void setPosition(final float x, final float y) {
        this.translate(x - this.x, y - this.y);
    }
    
    @Override
    public int getShapeType() {
        return ROUNDED_RECTANGLE;
    }
    
    @Override
    public void scale(final float scaleX, final float scaleY) {
        // Always throws IllegalStateException.
        throw new IllegalStateException("Not implemented");
    }
    
    @Override
    public Shape copy() {
        return new RoundedRectangle(this);
    }
    
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("Rounded Rectangle x=" + this.x + " ,y=" + this.y + ", w=" + this.width + " ,h=" + this.height + "\n");
        final Line[] edges = this.edges;
        for (int i = 0; i < edges.length; ++i) {
            sb.append("edge: " + edges[i] + "\n");
        }
        final Circle[] corners = this.corners;
        for (int j = 0; j < corners.length; ++j) {
            sb.append("corner: " + corners[j] + "\n");
        }
        return sb.toString();
    }
}
