package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of an href.
 */
public class HRefNode extends Node {

	public HRefNode(Utils utils) {
		this.utils = utils;
	}

	public String getHRef() {
		// Trimmed text; null when read before the element first opens.
		return text();
	}
}
