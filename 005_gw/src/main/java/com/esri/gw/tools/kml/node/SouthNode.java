package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of south.
 */
public class SouthNode extends Node {

	public SouthNode(Utils utils) {
		this.utils = utils;
	}

	public double getSouth() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
