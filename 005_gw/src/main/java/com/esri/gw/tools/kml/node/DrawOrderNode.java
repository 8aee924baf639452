package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the draw order.
 */
public class DrawOrderNode extends Node {

	public DrawOrderNode(Utils utils) {
		this.utils = utils;
	}

	public int getDrawOrder() {
		// Read through integer(), so the result is an int, not a double.
		return integer();
	}
}
