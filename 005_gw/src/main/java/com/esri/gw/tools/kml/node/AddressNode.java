package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of a address.
 */
public class AddressNode extends Node {

	public AddressNode(Utils utils) {
		this.utils = utils;
	}

	public String getAddress() {
		// Returns Node's text() for this node, with no further change.
		return text();
	}
}
