package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the flag of extrude.
 */
public class ExtrudeNode extends Node {

	public ExtrudeNode(Utils utils) {
		this.utils = utils;
	}

	public boolean getExtrude() {
		// Read through Node's flag(), so the parsing rules are Node's.
		return flag();
	}
}
