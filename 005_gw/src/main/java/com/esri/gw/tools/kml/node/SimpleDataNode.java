package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of one simple datum of schema data: its name.
 */
public class SimpleDataNode extends Node {

	private String name;

	public SimpleDataNode(Utils utils) {
		// The name is set through the setter, not read from the element's text.
		this.utils = utils;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
