package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the flag of open.
 */
public class OpenNode extends Node {

	public OpenNode(Utils utils) {
		this.utils = utils;
	}

	public boolean getOpen() {
		// Only 1, or true in any case, gives true; missing text gives false.
		return flag();
	}
}
