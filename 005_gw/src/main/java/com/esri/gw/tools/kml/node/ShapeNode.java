package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of shape content; nothing is read from it.
 */
public class ShapeNode extends Node {

	public ShapeNode(Utils utils) {
		// Body store stays on, so its text is buffered though no getter reads it.
		this.utils = utils;
	}
}
