/*
 * Node contract for the parsed XML tree: attribute lookups by name, typed getters with a fallback
 * default, and parent and child links for walking the tree.
 */
package com.belbezo.xml;

import java.util.List;

public interface XmlNode {
    public float getFloat(String key, float defaultValue);

    public int getInt(String key, int defaultValue);

    public String getString(String key);

    public List getChildren();

    public void addChild(XmlNode node);

    public boolean getBoolean(String key, boolean defaultValue);

    public XmlNode getParent();

    public boolean hasAttribute(String key);

    public String getName();
}
