/*
 * Base SAX content handler that ignores every callback except element start and end, which
 * subclasses must supply. Text, whitespace, prefix mappings, processing instructions and skipped
 * entities are all dropped, so subclasses see only element structure and attributes.
 */
package com.belbezo.xml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

public abstract class XmlHandlerBase implements ContentHandler {

	public XmlHandlerBase() {
		super();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public abstract void endElement(String uri, String localName, String qName);

	@Override
	public void endPrefixMapping(String prefix) {
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) {
	}

	@Override
	public void processingInstruction(String target, String data) {
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void skippedEntity(String name) {
	}

	@Override
	public void startDocument() {
	}

	@Override
	public abstract void startElement(String uri, String localName,
			String qName, Attributes atts);

	@Override
	public void startPrefixMapping(String prefix, String uri) {
	}

}
