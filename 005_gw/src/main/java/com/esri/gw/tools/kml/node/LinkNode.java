package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of link content; nothing is read from it.
 */
public class LinkNode extends Node {

	/**
	 * Body store stays on, so its text is buffered though no getter reads it.
	 */
	public LinkNode(Utils utils) {
		this.utils = utils;
	}
}
