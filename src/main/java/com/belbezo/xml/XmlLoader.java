/*
 * Parses XML from a stream, a string or an InputSource into an XmlNode tree; the first two wrap
 * their input and delegate to the InputSource overload. Each call builds a fresh SAX parser and
 * XmlTreeBuilder, and any failure is printed and turned into null.
 */
package com.belbezo.xml;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XmlLoader {

    public XmlNode parse(InputStream reader) {
        if (reader == null)
            return null;
        return parse(new InputSource(reader));
    }

    public XmlNode parse(String xml) {
        // Null, or a string under five characters, returns null without parsing.
        if (xml == null || xml.length() < 5)
            return null;
        return parse(new InputSource(new StringReader(xml)));
    }

    public XmlNode parse(InputSource source) {
        if (source == null)
            return null;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // external entities are never loaded
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            XmlTreeBuilder xtb = new XmlTreeBuilder();
            xr.setContentHandler(xtb);
            xr.parse(source);
            // Null here means the document did not produce exactly one top-level element.
            return xtb.getRoot();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
