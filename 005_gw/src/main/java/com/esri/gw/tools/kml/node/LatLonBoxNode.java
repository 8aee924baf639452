package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.LatLonBox;

/**
 * Node of a ground overlay's box: holds its {@link LatLonBox}.
 */
public class LatLonBoxNode extends Node {

	private LatLonBox latLonBox;

	public LatLonBoxNode(Utils utils) {
		// The box comes in through the setter; the element's own text is not buffered.
		setBodyStore(false);
		this.utils = utils;
	}

	public LatLonBox getLatLonBox() {
		return latLonBox;
	}

	public void setLatLonBox(LatLonBox latLonBox) {
		this.latLonBox = latLonBox;
	}
}
