/*
 * Compact node for p elements that keeps only numeric x and y attributes: integer and string
 * lookups throw, booleans return the default, and adding a child throws. A p element nested inside
 * another p therefore aborts tree building.
 */
package com.belbezo.xml;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

public class XmlPoint implements XmlNode {

    private float x, y;
    private List children = new LinkedList();
    private XmlNode parent;

    public XmlPoint(XmlNode parent, Attributes atts) {
        this.parent = parent;
        if (atts != null) {
            String xs = atts.getValue("x");
            String ys = atts.getValue("y");
            // Both x and y must be present and parse as floats; otherwise construction ends in
            // IllegalArgumentException, after a printed stack trace when parsing failed.
            if (xs != null && ys != null) {
                try {
                    x = Float.parseFloat(xs);
                    y = Float.parseFloat(ys);
                    return;
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }
        throw new IllegalArgumentException("Wrong attributes passed to XMLPoint");
    }

    @Override
	public float getFloat(String key, float def) {
        // Only "x" and "y" resolve; any other key, null included, returns def.
        return "x".equals(key) ? x : ("y".equals(key) ? y : def);
    }

    @Override
	public int getInt(String key, int def) {
        throw new UnsupportedOperationException("xmlpoint does not have int attributes");
    }

    @Override
	public String getString(String key) {
        throw new UnsupportedOperationException("xmlpoint does not have String attributes");
    }

    @Override
	public List getChildren() {
        return children;
    }

    public void rejectChild(XmlElement node) {
        throw new IllegalArgumentException("Point does not have children");
    }

    @Override
	public void addChild(XmlNode node) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
	public boolean getBoolean(String key, boolean def) {
        return def;
    }

    @Override
	public XmlNode getParent() {
        return parent;
    }

    @Override
	public boolean hasAttribute(String key) {
        return ("x".equals(key) || "y".equals(key));
    }

    @Override
	public String getName() {
        return "p";
    }
}
