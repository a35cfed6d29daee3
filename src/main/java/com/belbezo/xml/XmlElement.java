/*
 * Generic XML element node that copies its SAX attributes into parallel name and value arrays at
 * construction and answers typed lookups from them. Each lookup takes the first matching name and
 * falls back to a caller default when the attribute is absent or malformed; parent and children
 * form the tree.
 */
package com.belbezo.xml;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

public class XmlElement implements XmlNode {

    public final String name;
    /**
     * Index i here pairs with index i of attributeValues.
     */
    private final String[] attributeNames;
    private final String[] attributeValues;
    public final XmlNode parent;
    public final List children;

    public XmlElement(XmlNode parent, String name, Attributes atts) {
        this.name = name;
        // Null attributes yield empty arrays, so every lookup finds nothing instead of failing.
        if (atts != null) {
            String[] names = new String[atts.getLength()];
            String[] values = new String[atts.getLength()];
            for (int i = 0; i < names.length; i++) {
                names[i] = atts.getLocalName(i);
                values[i] = atts.getValue(i);
            }
            attributeNames = names;
            attributeValues = values;
        } else {
            attributeNames = new String[0];
            attributeValues = new String[0];
        }
        this.parent = parent;
        children = new LinkedList();
    }

    /**
     * Linear scan returning the value of the first name equal to key, or null when none is.
     */
    private String findAttribute(String key) {
        String result = null;
        String[] keys = attributeNames;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                result = attributeValues[i];
                break;
            }
        }
        return result;
    }

    @Override
	public float getFloat(String attName, float def) {
        // A missing attribute or a parse failure leaves def; a failure also prints its stack
        // trace, so "abc" with def 1.5 returns 1.5.
        String s = findAttribute(attName);
        float res = def;
        if (s != null) {
            try {
                res = Float.parseFloat(s);
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        return res;
    }

    @Override
	public int getInt(String attName, int def) {
        String s = findAttribute(attName);
        int res = def;
        if (s != null) {
            try {
                res = Integer.parseInt(s);
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        return res;
    }

    @Override
	public String getString(String attName) {
        return findAttribute(attName);
    }

    /**
     * Returns the live list, so changes made by the caller alter this node's children.
     */
    @Override
	public List getChildren() {
        return children;
    }

    @Override
	public void addChild(XmlNode child) {
        children.add(child);
    }

    @Override
	public boolean getBoolean(String attName, boolean def) {
        String s = findAttribute(attName);
        // Boolean.valueOf is true only for "true" in any letter case; a present value such as
        // "yes" gives false, not def.
        return (s == null) ? def : Boolean.valueOf(s).booleanValue();
    }

    @Override
	public XmlNode getParent() {
        return parent;
    }

    @Override
	public boolean hasAttribute(String attName) {
        return (findAttribute(attName) != null);
    }

    @Override
	public String getName() {
        return name;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("XML node " + name + " ");
        for (int i = 0; i < attributeNames.length; i++) {
            b.append(" [key =" + attributeNames[i] + " value=" + attributeValues[i] + "] ");
        }
        return b.toString();
    }
}
