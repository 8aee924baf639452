package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the flag of fly to view.
 */
public class FlyToViewNode extends Node {

	public FlyToViewNode(Utils utils) {
		this.utils = utils;
	}

	public boolean getFlyToView() {
		// Read through Node's flag(), so the parsing rules are Node's.
		return flag();
	}
}
