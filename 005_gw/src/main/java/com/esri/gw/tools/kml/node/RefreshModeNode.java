package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of a refresh mode.
 */
public class RefreshModeNode extends Node {

	public RefreshModeNode(Utils utils) {
		this.utils = utils;
	}

	public String getRefreshMode() {
		// Trimmed text; null when read before the element first opens.
		return text();
	}
}
