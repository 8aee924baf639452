package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of latitude.
 */
public class LatitudeNode extends Node {

	public LatitudeNode(Utils utils) {
		this.utils = utils;
	}

	public double getLatitude() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
