package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the width of an image part.
 */
public class GxWNode extends Node {

	public GxWNode(Utils utils) {
		this.utils = utils;
	}

	public double getGxW() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
