/*
 * Checks XmlLoader.parse: a well-formed map document gives a tree of XmlNode objects that keeps
 * element names and attribute lookups with defaults, and it makes each p element an XmlPoint,
 * while mismatched tags, a lone element and a child inside p each give null.
 */
package com.belbezo.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class XmlLoaderTest {

	@Test
	public void mapDocumentKeepsNamesAttributesAndPoints() {
		XmlNode map = new XmlLoader().parse("<map theme=\"ice\"><difficulty_definition>"
				+ "<f_m_difficulty start=\"0\" speed=\"20\" /></difficulty_definition>"
				+ "<terrain_state map_end=\"280\"><top><p x=\"0\" y=\"3.5\" /><p x=\"10\" y=\"4\" /></top></terrain_state></map>");
		assertEquals("map", map.getName());
		assertEquals("ice", map.getString("theme"));
		List<XmlNode> children = map.getChildren();
		XmlNode fm = (XmlNode) children.get(0).getChildren().get(0);
		assertEquals("f_m_difficulty", fm.getName());
		assertEquals(20f, fm.getFloat("speed", -1), 0);
		// An attribute the element lacks returns the given default, here -1.
		assertEquals(-1f, fm.getFloat("acc_up", -1), 0);
		XmlNode terrain = children.get(1);
		assertEquals(280, terrain.getInt("map_end", 0));
		List<XmlNode> points = ((XmlNode) terrain.getChildren().get(0)).getChildren();
		assertTrue(points.get(1) instanceof XmlPoint);
		assertEquals(4f, points.get(1).getFloat("y", 0), 0);
	}

	@Test
	public void malformedOrTooShortInputGivesNoTree() {
		assertNull(new XmlLoader().parse("<map><top></map>"));
		assertNull(new XmlLoader().parse("<a/>"));
		assertNull(new XmlLoader().parse("<top><p x=\"1\" y=\"2\"><q/></p></top>"));
	}
}
