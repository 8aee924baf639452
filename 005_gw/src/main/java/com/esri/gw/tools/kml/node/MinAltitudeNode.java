package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of min altitude.
 */
public class MinAltitudeNode extends Node {

	public MinAltitudeNode(Utils utils) {
		this.utils = utils;
	}

	public double getMinAltitude() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
