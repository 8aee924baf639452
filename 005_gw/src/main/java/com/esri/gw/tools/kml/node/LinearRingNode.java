package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Line;

/**
 * Node of a linear ring: holds its {@link Line}.
 */
public class LinearRingNode extends Node {

	/**
	 * Starts as an empty line, so the getter gives a line even before any set.
	 */
	private Line geometry = new Line();

	public LinearRingNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	public Line getGeometry() {
		return geometry;
	}

	public void setGeometry(Line geometry) {
		this.geometry = geometry;
	}
}
