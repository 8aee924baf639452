/*
 * Reads a y element's text as a double through SAX callbacks: startElement resets the value and
 * opens the tag, endElement parses the buffered text and closes the tag, and getY returns the last
 * parsed value.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class YNode extends Node {

	double y = 0;

	public YNode(Utils utils) {
		this.utils = utils;
	}

	public double getY() {
		return y;

	}

	@Override
	public void startElement(String name, Attributes attributes) throws SAXException {

		// Names are compared ignoring case, so Y and y both match.
		if (!name.equalsIgnoreCase("y")) {
			return;
		}

		// only open when no child node is currently handling the element
		if (isTagClosed())
			if (childNode == null) {
				y = 0;
				OpenTag();
			}

	}

	@Override
	public void endElement(String name) throws SAXException {

		if (!name.equalsIgnoreCase("y")) {
			return;
		}

		// missing or non-numeric text sets y to 0
		if (textBuffer != null) {
			try {
				// Trim lets padded text such as " 12.5 " parse as 12.5; this runs even when the
				// tag is not open.
				y = Double.valueOf(textBuffer.toString().trim());
			} catch (NumberFormatException num) {
				y = 0;
			}
		} else {
			y = 0;
		}

		if (isTagOpen())
			if (childNode == null) {
				CloseTag();

			}

	}

}
