package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of angles content; nothing is read from it.
 */
public class GxAnglesNode extends Node {

	/**
	 * Body store stays on, so its text is buffered though no getter reads it.
	 */
	public GxAnglesNode(Utils utils) {
		this.utils = utils;
	}
}
