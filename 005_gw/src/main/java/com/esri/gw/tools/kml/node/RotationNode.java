package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of rotation.
 */
public class RotationNode extends Node {

	public RotationNode(Utils utils) {
		this.utils = utils;
	}

	public double getRotation() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
