package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of schema content; nothing is read from it.
 */
public class SchemaNode extends Node {

	public SchemaNode(Utils utils) {
		// Body store stays on, so its text is buffered though no getter reads it.
		this.utils = utils;
	}
}
