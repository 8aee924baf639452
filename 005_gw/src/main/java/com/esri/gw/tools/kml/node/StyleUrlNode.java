package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of a style url.
 */
public class StyleUrlNode extends Node {

	public StyleUrlNode(Utils utils) {
		this.utils = utils;
	}

	public String getStyleUrl() {
		// Trimmed text; null when read before the element first opens.
		return text();
	}
}
