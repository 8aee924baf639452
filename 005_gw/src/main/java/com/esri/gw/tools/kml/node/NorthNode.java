package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of north.
 */
public class NorthNode extends Node {

	public NorthNode(Utils utils) {
		this.utils = utils;
	}

	public double getNorth() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
