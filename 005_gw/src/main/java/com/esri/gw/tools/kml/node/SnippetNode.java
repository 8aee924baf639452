package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the text of a snippet.
 */
public class SnippetNode extends Node {

	public SnippetNode(Utils utils) {
		this.utils = utils;
	}

	public String getSnippet() {
		// Trimmed text; null when read before the element first opens.
		return text();
	}
}
