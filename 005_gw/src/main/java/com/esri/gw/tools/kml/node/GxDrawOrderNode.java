package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of draw order content; nothing is read from it.
 */
public class GxDrawOrderNode extends Node {

	/**
	 * Body store stays on: its text is buffered, but nothing here reads it.
	 */
	public GxDrawOrderNode(Utils utils) {
		this.utils = utils;
	}
}
