/*
 * Carries a MultiGeometry that starts empty rather than null, so getGeometry returns an object
 * even before anything is set.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.MultiGeometry;

/**
 * Node of a multi-geometry: holds its {@link MultiGeometry}.
 */
public class MultiGeometryNode extends Node {

	private MultiGeometry geometry = new MultiGeometry();

	public MultiGeometryNode(Utils utils) {
		// The body is not stored; text directly inside is discarded.
		setBodyStore(false);
		this.utils = utils;
	}

	public MultiGeometry getGeometry() {
		return geometry;
	}

	public void setGeometry(MultiGeometry geometry) {
		this.geometry = geometry;
	}
}
