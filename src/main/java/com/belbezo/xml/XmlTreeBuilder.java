/*
 * Builds the node tree from SAX events with a cursor: each start creates a child of the cursor and
 * descends into it, and each end climbs back to the parent.
 */
package com.belbezo.xml;

import org.xml.sax.Attributes;

class XmlTreeBuilder extends XmlHandlerBase {

    private XmlNode current;

    public XmlTreeBuilder() {
        // Nameless sentinel above the document element, so the first start already has a parent to
        // attach to.
        current = new XmlElement(null, "", null);
    }

    public XmlNode getRoot() {
        return (current.getChildren().size() == 1) ? ((XmlNode) current.getChildren().get(0)) : null;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        current = current.getParent();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts) {
        XmlNode r = null;
        if ("p".equals(qName)) {
            r = new XmlPoint(current, atts);
        } else {
            r = new XmlElement(current, qName, atts);
        }
        current.addChild(r);
        current = r;
    }
}
