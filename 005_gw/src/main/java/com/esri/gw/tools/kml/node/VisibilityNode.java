package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the flag of visibility.
 */
public class VisibilityNode extends Node {

	public VisibilityNode(Utils utils) {
		this.utils = utils;
	}

	public boolean getVisibility() {
		// Only 1, or true in any case, gives true; missing text gives false.
		return flag();
	}
}
