package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the y offset of an image part.
 */
public class GxYNode extends Node {

	public GxYNode(Utils utils) {
		this.utils = utils;
	}

	public double getGxY() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
