package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of a description.
 */
public class DescriptionNode extends Node {

	public DescriptionNode(Utils utils) {
		this.utils = utils;
	}

	public String getDescription() {
		// Returns Node's text() for this node, with no further change.
		return text();
	}
}
