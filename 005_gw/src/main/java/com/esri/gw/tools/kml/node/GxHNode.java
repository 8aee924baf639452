package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the height of an image part.
 */
public class GxHNode extends Node {

	public GxHNode(Utils utils) {
		this.utils = utils;
	}

	public double getGxH() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
