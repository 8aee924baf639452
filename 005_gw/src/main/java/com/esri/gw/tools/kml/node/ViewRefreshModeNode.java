package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of a view refresh mode.
 */
public class ViewRefreshModeNode extends Node {

	public ViewRefreshModeNode(Utils utils) {
		this.utils = utils;
	}

	public String getViewRefreshMode() {
		// Trimmed text; null when read before the element first opens.
		return text();
	}
}
