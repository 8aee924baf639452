/*
 * Reads a z element's text as a double through SAX callbacks: startElement resets the value and
 * opens the tag, endElement parses the buffered text and closes the tag, and getZ returns the last
 * parsed value.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZNode extends Node {

	double z = 0;

	public ZNode(Utils utils) {
		this.utils = utils;
	}

	public double getZ() {
		return z;

	}

	@Override
	public void startElement(String name, Attributes attributes) throws SAXException {

		// Names are compared ignoring case, so Z and z both match.
		if (!name.equalsIgnoreCase("z")) {
			return;
		}

		// only open when no child node is currently handling the element
		if (isTagClosed())
			if (childNode == null) {
				z = 0;
				OpenTag();
			}

	}

	@Override
	public void endElement(String name) throws SAXException {

		if (!name.equalsIgnoreCase("z")) {
			return;
		}

		// missing or non-numeric text sets z to 0
		if (textBuffer != null) {
			try {
				// Trim lets padded text such as " 3.0 " parse as 3.0; this runs even when the tag
				// is not open.
				z = Double.valueOf(textBuffer.toString().trim());
			} catch (NumberFormatException num) {
				z = 0;
			}
		} else {
			z = 0;
		}

		if (isTagOpen())
			if (childNode == null) {
				CloseTag();

			}

	}

}
