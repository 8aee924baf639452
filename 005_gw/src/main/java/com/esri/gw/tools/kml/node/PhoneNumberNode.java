package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of a phone number.
 */
public class PhoneNumberNode extends Node {

	public PhoneNumberNode(Utils utils) {
		this.utils = utils;
	}

	public String getPhoneNumber() {
		// Trimmed text; null when read before the element first opens.
		return text();
	}
}
