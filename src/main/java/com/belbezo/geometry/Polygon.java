/*
 * Models a polygon as an array of Line edges plus a bounding circle, with an origin that tracks
 * translations and serves as the scaling pivot. It is built from a polygon shape template, from
 * explicit edges, or by deep copy. Intersection first rejects ignored shapes and distant bounding
 * circles, then tests edges against the other shape according to its type code, returning the
 * shape or edge that was hit. translate, setPosition and scale move or rebuild the edges, their
 * bounding circles and the polygon's circle together.
 */
package com.belbezo.geometry;

import com.belbezo.engine.Logger;
import com.belbezo.shape.Segment;
import com.belbezo.shape.ShapeType;
import com.belbezo.util.Log2;
import java.util.List;

public class Polygon implements Shape
{
    /**
     * Each edge carries its own bounding circle, which the per-edge tests use as a pre-filter.
     */
    Line[] edges;
    Circle boundingCircle;
    boolean ignored;
    /**
     * Starts at 0,0 and moves only with translate; setPosition and scale measure from it.
     */
    float originX;
    float originY;
    
    public Polygon(final com.belbezo.shape.Shape shape) {
        this.ignored = false;
        this.originX = 0.0f;
        this.originY = 0.0f;
        if (shape.type != ShapeType.Polygon) {
            Log2.error("Polygon.Polygon", "GeometryTemplate.type is not polygon.");
        }
        // The template's hollow flag becomes ignored. A wrong template type is only logged before
        // the edges are read.
        this.ignored = shape.hollow;
        final Line[] edges = new Line[shape.edges.length];
        for (int i = 0; i < shape.edges.length; ++i) {
            final Segment segment = shape.edges[i];
            edges[i] = new Line(segment.x1, segment.y1, segment.x2, segment.y2);
        }
        this.edges = edges;
        // originX and originY are still 0 here, so the circle is centred at 0,0 in template
        // coordinates.
        this.boundingCircle = computeBoundingCircle(edges, this.originX, this.originY);
    }
    
    public Polygon(final Polygon polygon) {
        this.ignored = false;
        this.originX = 0.0f;
        this.originY = 0.0f;
        final Line[] edges = new Line[polygon.edges.length];
        for (int i = 0; i < edges.length; ++i) {
            edges[i] = new Line(polygon.edges[i]);
        }
        this.edges = edges;
        // Edges and bounding circle are new objects, so moving the copy leaves the source polygon
        // unchanged.
        this.boundingCircle = new Circle(polygon.boundingCircle);
        this.originX = polygon.originX;
        this.originY = polygon.originY;
        this.ignored = polygon.ignored;
    }
    
    public Polygon(final Line[] edges, final Circle boundingCircle) {
        this.ignored = false;
        this.originX = 0.0f;
        this.originY = 0.0f;
        // The array is stored as given, so later writes to it by the caller change this polygon.
        this.edges = edges;
        this.boundingCircle = boundingCircle;
        if (this.boundingCircle == null) {
            this.boundingCircle = computeBoundingCircle(edges, this.originX, this.originY);
        }
    }
    
    /**
     * The radius is the largest distance from the given centre to any edge start point, and an
     * empty array gives radius 0. Example: starts at (3,4) and (0,5) around 0,0 give radius 5.
     * Only start points are measured, which covers every vertex when the edges form a closed
     * chain.
     */
    public static Circle computeBoundingCircle(final Line[] edges, final float centerX, final float centerY) {
        final int length = edges.length;
        double maxDistance = 0.0;
        for (int i = 0; i < length; ++i) {
            final Line line = edges[i];
            final double distance = GeometryUtils.distance(line.startX, line.startY, centerX, centerY);
            if (distance > maxDistance) {
                maxDistance = distance;
            }
        }
        return new Circle(centerX, centerY, (float)maxDistance);
    }
    
    @Override
    public Shape intersection(final Shape shape) {
        Shape shape2;
        if (this.ignored || shape.isIgnored()) {
            shape2 = null;
        }
        else if (!GeometryUtils.circlesOverlap(this.boundingCircle, shape.getBoundingCircle())) {
            shape2 = null;
        }
        else {
            final Line[] edges = this.edges;
            switch (shape.getShapeType()) {
                case POLYGON: {
                    // Only edges of the other polygon that are near this polygon's circle are
                    // checked against every own edge. The hit edge itself is returned, not the
                    // other polygon.
                    final Line[] edges2 = ((Polygon)shape).edges;
                    for (int i = 0; i < edges2.length; ++i) {
                        if (GeometryUtils.circlesOverlap(this.boundingCircle, edges2[i].boundingCircle)) {
                            for (int j = 0; j < edges.length; ++j) {
                                if (edges[j].intersectsLine(edges2[i])) {
                                    return edges2[i];
                                }
                            }
                        }
                    }
                    shape2 = null;
                    break;
                }
                case CIRCLE: {
                    final Circle circle = (Circle)shape;
                    for (int k = 0; k < edges.length; ++k) {
                        if (edges[k].intersectsCircle(circle)) {
                            return circle;
                        }
                    }
                    shape2 = null;
                    break;
                }
                case LINE: {
                    final Line line = (Line)shape;
                    for (int l = 0; l < edges.length; ++l) {
                        if (GeometryUtils.linesIntersect(line, edges[l])) {
                            return line;
                        }
                    }
                    shape2 = null;
                    break;
                }
                case RECTANGLE: {
                    shape2 = this.intersectsRectangle((Rectangle)shape);
                    break;
                }
                case ROUNDED_RECTANGLE: {
                    final RoundedRectangle roundedRectangle = (RoundedRectangle)shape;
                    for (int i = 0; i < edges.length; ++i) {
                        // Any edge touching the rounded rectangle's sides or corner circles counts
                        // as a hit.
                        if (roundedRectangle.intersectsLine(edges[i]) != null) {
                            return roundedRectangle;
                        }
                    }
                    shape2 = null;
                    break;
                }
                default: {
                    Logger.info("", "checking unknown shape intersection " + this + ", shape: " + shape);
                    // Logs the unknown type and asks the other shape to test against this polygon.
                    shape2 = shape.intersection(this);
                    break;
                }
            }
        }
        return shape2;
    }
    
    public Shape intersectsRectangle(final Rectangle rectangle) {
        Shape shape = null;
        if (!this.ignored && GeometryUtils.circlesOverlap(this.boundingCircle, rectangle.boundingCircle)) {
            for (int i = 0; i < this.edges.length; ++i) {
                // Each edge is handed to the rectangle's own intersection, and the first non-null
                // result makes this return the rectangle.
                if (rectangle.intersection(this.edges[i]) != null) {
                    shape = rectangle;
                    break;
                }
            }
        }
        return shape;
    }
    
    @Override
    public Shape firstIntersection(final List list) {
        Shape shape = null;
        if (!this.ignored) {
            for (int size = list.size(), i = 0; i < size; ++i) {
                final Line line = (Line)list.get(i);
                if (GeometryUtils.circlesOverlap(this.boundingCircle, line.boundingCircle)) {
                    for (int j = 0; j < this.edges.length; ++j) {
                        if (line.intersectsLine(this.edges[j])) {
                            // Returns the matching list element, which is the same object as line.
                            return (Shape)list.get(i);
                        }
                    }
                }
            }
        }
        return shape;
    }
    
    @Override
    public void translate(final float dx, final float dy) {
        for (int i = 0; i < this.edges.length; ++i) {
            this.edges[i].translate(dx, dy);
        }
        // Each edge has already moved its own bounding circle, so only the polygon's circle and
        // origin remain to update here.
        this.boundingCircle.translate(dx, dy);
        this.originX += dx;
        this.originY += dy;
    }
    
    @Override
    public void appendXml(final StringBuilder sb) {
        sb.append("<polygon>");
        sb.append("<lines>");
        final Line[] edges = this.edges;
        for (int i = 0; i < edges.length; ++i) {
            edges[i].appendXml(sb);
        }
        sb.append("</lines>");
        sb.append("</polygon>");
    }
    
    @Override
    public boolean isIgnored() {
        return this.ignored;
    }
    
    public boolean intersectsLine(final Line line) {
        boolean b = false;
        if (!this.ignored && GeometryUtils.circlesOverlap(this.boundingCircle, line.boundingCircle)) {
            final Line[] edges = this.edges;
            for (int i = 0; i < edges.length; ++i) {
                // Called by Line.intersection for polygons. Returns true on the first edge
                // crossing, and false if there is none or the polygon is ignored.
                if (GeometryUtils.linesIntersect(line, edges[i])) {
                    return true;
                }
            }
            b = false;
        }
        return b;
    }
    
    @Override
    public Circle getBoundingCircle() {
        return this.boundingCircle;
    }
    
    @Override
    public void setPosition(final float x, final float y) {
        // Converts the absolute target into an offset from the origin; for example, origin (2,3)
        // and target (5,3) translate by (3,0).
        this.translate(x - this.originX, y - this.originY);
    }
    
    @Override
    public int getShapeType() {
        return POLYGON;
    }
    
    @Override
    public void scale(final float scaleX, final float scaleY) {
        final Line[] edges = this.edges;
        for (int length = edges.length, i = 0; i < length; ++i) {
            final Line line = edges[i];
            // Points are scaled relative to the origin on each axis: origin 0,0, start (2,1) and
            // scale(2,3) give (4,3). Negative factors mirror across the origin.
            final float relStartX = line.startX - this.originX;
            final float relStartY = line.startY - this.originY;
            line.startX = this.originX + relStartX * scaleX;
            line.startY = this.originY + relStartY * scaleY;
            final float relEndX = line.endX - this.originX;
            final float relEndY = line.endY - this.originY;
            line.endX = this.originX + relEndX * scaleX;
            line.endY = this.originY + relEndY * scaleY;
            // The fields were written directly, so the edge's circle must be rebuilt, or later
            // pre-filters would use stale bounds.
            line.updateBoundingCircle();
        }
        // Recomputed around the origin from the new start points.
        this.boundingCircle = computeBoundingCircle(edges, this.originX, this.originY);
    }
    
    @Override
    public Shape copy() {
        return new Polygon(this);
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        this.appendXml(sb);
        return "Polygon" + sb.toString();
    }
}
