package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the x offset of an image part.
 */
public class GxXNode extends Node {

	public GxXNode(Utils utils) {
		this.utils = utils;
	}

	public double getGxX() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
