/*
 * Gathers the SimpleDataNode entries of one schema data element in a list.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of schema data: its simple data.
 */
public class SchemaDataNode extends Node {

	/**
	 * The getter returns this same list, so callers add to and read it directly; it starts empty
	 * and is never null.
	 */
	private final List<SimpleDataNode> simpleDatas = new ArrayList<SimpleDataNode>();

	public SchemaDataNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	public List<SimpleDataNode> getSimpleDatas() {
		return simpleDatas;
	}
}
