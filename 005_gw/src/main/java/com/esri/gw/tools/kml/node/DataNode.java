package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of one named datum of extended data: its name and display name.
 */
public class DataNode extends Node {

	private String name;

	private String displayName;

	public DataNode(Utils utils) {
		// Body storing is turned off; name and display name come only through the setters.
		setBodyStore(false);
		this.utils = utils;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
