package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of east.
 */
public class EastNode extends Node {

	public EastNode(Utils utils) {
		this.utils = utils;
	}

	public double getEast() {
		// Read through Node's number(), so the parsing rules are Node's.
		return number();
	}
}
