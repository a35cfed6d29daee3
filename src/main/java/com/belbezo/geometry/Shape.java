/*
 * Contract for the collidable 2D shapes: bounding-circle access, intersection tests, movement,
 * scaling, copying and XML output.
 */
package com.belbezo.geometry;

import java.util.List;

public interface Shape
{
    /**
     * Type codes returned by getShapeType, which intersection code switches on before casting.
     */
    public static final int POLYGON = 1;
    public static final int CIRCLE = 2;
    public static final int LINE = 3;
    public static final int RECTANGLE = 4;
    public static final int ROUNDED_RECTANGLE = 5;
    
    Shape intersection(final Shape other);
    
    Shape firstIntersection(final List shapes);
    
    void translate(final float dx, final float dy);
    
    void appendXml(final StringBuilder builder);
    
    boolean isIgnored();
    
    Circle getBoundingCircle();
    
    void setPosition(final float x, final float y);
    
    int getShapeType();
    
    void scale(final float scaleX, final float scaleY);
    
    Shape copy();
}
