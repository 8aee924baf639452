package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of roll.
 */
public class RollNode extends Node {

	public RollNode(Utils utils) {
		this.utils = utils;
	}

	public double getRoll() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
