package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of a region; the node is the region.
 */
public class RegionNode extends Node {

	public RegionNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	public RegionNode getRegion() {
		// Returns the node itself; nothing is copied out of it.
		return this;
	}
}
