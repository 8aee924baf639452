package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of coord content; nothing is read from it.
 */
public class GxCoordNode extends Node {

	/**
	 * Body store stays on, so its text is buffered though no getter reads it.
	 */
	public GxCoordNode(Utils utils) {
		this.utils = utils;
	}
}
