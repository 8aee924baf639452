package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of a name.
 */
public class NameNode extends Node {

	public NameNode(Utils utils) {
		this.utils = utils;
	}

	public String getName() {
		// Trimmed text; null when read before the element first opens.
		return text();
	}
}
