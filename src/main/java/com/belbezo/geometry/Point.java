/*
 * Holds a mutable 2D point; appendXml writes the toString form, which is a point XML element.
 */
package com.belbezo.geometry;

public class Point
{
    public float x;
    public float y;
    
    public Point(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
    
    public void appendXml(final StringBuilder sb) {
        sb.append(this);
    }
    
    @Override
    public String toString() {
        return "<point x=\"" + this.x + "\" y=\"" + this.y + "\" />";
    }
}
