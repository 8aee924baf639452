package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of tilt.
 */
public class TiltNode extends Node {

	public TiltNode(Utils utils) {
		this.utils = utils;
	}

	public double getTilt() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
