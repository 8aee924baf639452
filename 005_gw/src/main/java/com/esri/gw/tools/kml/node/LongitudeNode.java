package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of longitude.
 */
public class LongitudeNode extends Node {

	public LongitudeNode(Utils utils) {
		this.utils = utils;
	}

	public double getLongitude() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
