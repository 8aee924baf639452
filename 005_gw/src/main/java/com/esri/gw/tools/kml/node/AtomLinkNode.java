package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of atom link content; nothing is read from it.
 */
public class AtomLinkNode extends Node {

	/**
	 * Keeps only utils; no field is filled from the content.
	 */
	public AtomLinkNode(Utils utils) {
		this.utils = utils;
	}
}
