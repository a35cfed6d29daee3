/*
 * Provides static 2D tests behind every shape's collision code: circle–circle, segment–segment,
 * segment–circle, rectangle–segment and rectangle–rectangle. Shapes call the cheap circlesOverlap
 * on bounding circles first and only then the exact tests. segmentsIntersect relies on the private
 * orientation helper for its side tests. The object overloads unpack Line, Circle and Rectangle
 * fields into the float versions.
 */
package com.belbezo.geometry;

public class GeometryUtils
{
    public static double distance(final float x1, final float y1, final float x2, final float y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }
    
    public static boolean circlesOverlap(final float x1, final float y1, final float r1, final float x2, final float y2, final float r2) {
        // Compares squared distances, so no square root is taken. The test is strict, so tangent
        // circles do not overlap: centres 3 apart with radii 1 and 2 give 9 < 9, which is false.
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) < (r1 + r2) * (r1 + r2);
    }
    
    public static boolean segmentsIntersect(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3, final float x4, final float y4) {
        // The segments cross when each one's endpoints lie on opposite sides of, or on, the
        // other's line; a product of 0 also accepts touching and collinear overlap. Example:
        // (0,0)-(2,2) against (0,2)-(2,0) gives orientations -1 and 1, product -1, the second
        // check also matches, so the result is true.
        final int orientation = orientation(x1, y1, x2, y2, x3, y3);
        if (orientation(x1, y1, x2, y2, x4, y4) * orientation <= 0) {
            final int orientation2 = orientation(x3, y3, x4, y4, x1, y1);
            if (orientation(x3, y3, x4, y4, x2, y2) * orientation2 <= 0) {
                return true;
            }
        }
        return false;
    }
    
    // Solves |P1 + t * (P2 - P1) - C| = r for t; the segment touches the circle when a root lies in [0, 1]
    // or when the roots lie on both sides of the segment (segment inside the circle).
    public static boolean segmentIntersectsCircle(final float x1, final float y1, final float x2, final float y2, final Circle circle) {
        final float radius = circle.radius;
        final float coeffA = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
        final float coeffB = ((x2 - x1) * (x1 - circle.centerX) + (y2 - y1) * (y1 - circle.centerY)) * 2.0f;
        // The constant term is |P1 - C|^2 - r^2 expanded. Example: segment (0,0)-(4,0) with centre
        // (2,0) and r 1 gives A 16, B -16, C 3, discriminant 64 and roots 0.75 and 0.25, so the
        // result is true.
        final double discriminant = coeffB * coeffB - 4.0f * coeffA * (circle.centerX * circle.centerX + circle.centerY * circle.centerY + x1 * x1 + y1 * y1 - 2.0f * (x1 * circle.centerX + y1 * circle.centerY) - radius * radius);
        boolean intersects;
        if (discriminant < 0.0) {
            intersects = false;
        }
        else {
            final double sqrt = Math.sqrt(discriminant);
            final double t1 = (-coeffB + sqrt) / (2.0f * coeffA);
            final double t2 = (-coeffB - sqrt) / (2.0f * coeffA);
            intersects = (!(t1 < 0.0) && !(t1 > 1.0)) || (!(t2 < 0.0) && !(t2 > 1.0))
                    || ((!(t1 < 0.0) || !(t2 < 0.0)) && (!(t1 > 1.0) || !(t2 > 1.0)));
        }
        return intersects;
    }
    
    public static boolean linesIntersect(final Line line, final Line line2) {
        return segmentsIntersect(line.startX, line.startY, line.endX, line.endY, line2.startX, line2.startY, line2.endX, line2.endY);
    }
    
    public static boolean lineIntersectsCircle(final Line line, final Circle circle) {
        return segmentIntersectsCircle(line.startX, line.startY, line.endX, line.endY, circle);
    }
    
    public static boolean circlesOverlap(final Circle circle, final Circle circle2) {
        return circlesOverlap(circle.centerX, circle.centerY, circle.radius, circle2.centerX, circle2.centerY, circle2.radius);
    }
    
    public static boolean rectanglesOverlap(final Rectangle rectangle, final Rectangle rectangle2) {
        return rectanglesOverlap(rectangle.x, rectangle.y, rectangle.width, rectangle.height, rectangle2.x, rectangle2.y, rectangle2.width, rectangle2.height);
    }
    
    public static boolean pointInRectangle(final float x, final float y, final float width, final float height, final float pointX, final float pointY) {
        // Uses strict comparisons, so a point on the rectangle's border counts as outside.
        return pointX > x && pointX < x + width && pointY > y && pointY < y + height;
    }
    
    public static boolean rectangleIntersectsSegment(final float x, final float y, final float width, final float height, final float x1, final float y1, final float x2, final float y2) {
        // Non-positive width or height gives false. Otherwise the result is true when either
        // endpoint lies inside or on the border, or when the segment crosses one of the four
        // sides, which covers segments passing straight through.
        return !(width <= 0.0f) && !(height <= 0.0f) && ((x1 >= x && x1 <= x + width && y1 >= y && y1 <= y + height) || ((x2 >= x && x2 <= x + width && y2 >= y && y2 <= y + height) || segmentsIntersect(x1, y1, x2, y2, x, y, x, y + height) || segmentsIntersect(x1, y1, x2, y2, x, y + height, x + width, y + height) || segmentsIntersect(x1, y1, x2, y2, x + width, y + height, x + width, y) || segmentsIntersect(x1, y1, x2, y2, x + width, y, x, y)));
    }
    
    // Side of point P relative to the directed segment P1->P2; for collinear points:
    // -1 before the start, 0 on the segment, 1 beyond the end.
    private static int orientation(final float x1, final float y1, final float x2, final float y2, final float pointX, final float pointY) {
        final float dirX = x2 - x1;
        final float dirY = y2 - y1;
        final float relX = pointX - x1;
        final float relY = pointY - y1;
        // Cross product of the point offset with the direction; its sign gives the side, and 0
        // means collinear.
        float value = relX * dirY - relY * dirX;
        if (value == 0.0) {
            value = relX * dirX + relY * dirY;
            if (value > 0.0) {
                // Dot product of (P - P2) with the direction: positive means the point is beyond
                // the end, otherwise it lies on the segment and becomes 0.
                value = dirX * (relX - dirX) + dirY * (relY - dirY);
                if (value < 0.0) {
                    value = 0.0f;
                }
            }
        }
        return (value < 0.0) ? -1 : ((value > 0.0) ? 1 : 0);
    }
    
    public static boolean rectanglesOverlap(final float x, final float y, final float width, final float height, final float x2, final float y2, final float width2, final float height2) {
        // Counts only strict overlap with positive sizes, so rectangles sharing just an edge do
        // not overlap.
        return width > 0.0f && height > 0.0f && width2 > 0.0f && height2 > 0.0f && x < x2 + width2 && x + width > x2 && y < y2 + height2 && y + height > y2;
    }
    
    public static boolean rectangleContainsRectangle(final float x, final float y, final float width, final float height, final float x2, final float y2, final float width2, final float height2) {
        // True when the first rectangle lies wholly within the second, borders included.
        return width > 0.0f && height > 0.0f && width2 > 0.0f && height2 > 0.0f && x >= x2 && x + width <= x2 + width2 && y >= y2 && y + height <= y2 + height2;
    }
}
