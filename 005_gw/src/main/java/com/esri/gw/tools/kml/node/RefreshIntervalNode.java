package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the number of refresh interval.
 */
public class RefreshIntervalNode extends Node {

	public RefreshIntervalNode(Utils utils) {
		this.utils = utils;
	}

	public double getRefreshInterval() {
		// Blank or malformed text gives 0, as does a read before the element opens.
		return number();
	}
}
