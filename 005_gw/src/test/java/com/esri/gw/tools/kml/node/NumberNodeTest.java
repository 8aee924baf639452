/*
 * Feeds start, character and end events by hand, as a SAX parser would, then checks each node's
 * number or text and whether its tag is open or closed.
 */
package com.esri.gw.tools.kml.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

class NumberNodeTest {
	private static void text(Node node, String s) {
		// Sends the whole string as one characters event starting at offset 0.
		node.characters(s.toCharArray(), 0, s.length());
	}

	@Test
	void yAndZReadTheNumberOfTheirElement() throws SAXException {
		YNode y = new YNode(null);
		// Start and end names differ only in case, yet the number is read with its spaces dropped.
		y.startElement("Y", null);
		text(y, " 2.5 ");
		y.endElement("y");
		assertEquals(2.5, y.getY());
		assertTrue(y.isTagClosed());

		ZNode z = new ZNode(null);
		z.startElement("z", null);
		// Text that is not a number leaves Z at 0.0.
		text(z, "abc");
		z.endElement("z");
		assertEquals(0.0, z.getZ());

		ZNode other = new ZNode(null);
		// Starting an element of another name leaves the tag closed.
		other.startElement("w", null);
		assertTrue(other.isTagClosed());

		// text reaches the open child of a parent
		YNode child = new YNode(null);
		Node parent = new Node() {
		};
		parent.childNode = child;
		child.startElement("y", null);
		text(parent, "7");
		child.endElement("y");
		assertEquals(7.0, child.getY());
	}

	@Test
	void theEndOfAnotherElementLeavesTheNumber() throws SAXException {
		YNode y = new YNode(null);
		y.startElement("y", null);
		text(y, "2.5");
		// Ending another element keeps the number at 0.0 until the node's own end arrives.
		y.endElement("w");
		assertEquals(0.0, y.getY());
		y.endElement("y");
		assertEquals(2.5, y.getY());

		ZNode z = new ZNode(null);
		z.startElement("z", null);
		text(z, "4");
		z.endElement("w");
		assertEquals(0.0, z.getZ());
		z.endElement("z");
		assertEquals(4.0, z.getZ());
	}

	@Test
	void nodeGathersNestedTextUntilItsOwnEnd() throws SAXException {
		Node node = new Node() {
		};
		node.startElement("a", null);
		text(node, "x");
		// A nested start and end keep the node open, and both levels' text joins as xy.
		node.startElement("b", null);
		text(node, "y");
		node.endElement("b");
		assertTrue(node.isTagOpen());
		node.endElement("a");
		assertTrue(node.isTagClosed());
		assertEquals("xy", node.text());
	}
}
