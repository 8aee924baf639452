package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of viewer options content; nothing is read from it.
 */
public class GxViewerOptionsNode extends Node {

	/**
	 * Body store stays on, so its text is buffered though no getter reads it.
	 */
	public GxViewerOptionsNode(Utils utils) {
		this.utils = utils;
	}
}
