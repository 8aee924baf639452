package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of west.
 */
public class WestNode extends Node {

	public WestNode(Utils utils) {
		this.utils = utils;
	}

	public double getWest() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
