package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of max altitude.
 */
public class MaxAltitudeNode extends Node {

	public MaxAltitudeNode(Utils utils) {
		this.utils = utils;
	}

	public double getMaxAltitude() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
