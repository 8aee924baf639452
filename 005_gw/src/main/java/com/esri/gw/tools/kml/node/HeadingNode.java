package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of heading.
 */
public class HeadingNode extends Node {

	public HeadingNode(Utils utils) {
		this.utils = utils;
	}

	public double getHeading() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
