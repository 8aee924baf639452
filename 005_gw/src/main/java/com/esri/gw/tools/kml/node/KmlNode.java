/*
 * Adapts SAX callbacks to one KmlService made at construction: element starts and ends pass on
 * only the local name, not the namespace URI or qualified name, and character chunks go through
 * unchanged.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.KmlService;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of a KML document: passes the events on to the {@link KmlService} it builds.
 */
public class KmlNode extends DefaultHandler {

	private final KmlService kml;

	public KmlNode(Utils utils) {
		kml = new KmlService(utils);
	}

	public KmlService getKml() {
		return kml;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		kml.startElement(localName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		kml.endElement(localName);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text run over several calls; the nodes append each chunk, so the text
		// is whole before it is read.
		kml.characters(ch, start, length);
	}
}
