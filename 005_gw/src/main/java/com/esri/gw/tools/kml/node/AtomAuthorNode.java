package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of atom author content; nothing is read from it.
 */
public class AtomAuthorNode extends Node {

	/**
	 * Keeps only utils; no field is filled from the content.
	 */
	public AtomAuthorNode(Utils utils) {
		this.utils = utils;
	}
}
