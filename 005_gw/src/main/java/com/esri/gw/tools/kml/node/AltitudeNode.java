package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of altitude.
 */
public class AltitudeNode extends Node {

	public AltitudeNode(Utils utils) {
		this.utils = utils;
	}

	public double getAltitude() {
		// Read through Node's number(), so the parsing rules are Node's.
		return number();
	}
}
