package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the flag of refresh visibility.
 */
public class RefreshVisibilityNode extends Node {

	public RefreshVisibilityNode(Utils utils) {
		this.utils = utils;
	}

	public boolean getRefreshVisibility() {
		// Only 1, or true in any case, gives true; missing text gives false.
		return flag();
	}
}
