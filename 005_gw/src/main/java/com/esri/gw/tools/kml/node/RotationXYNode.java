package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.XY;

/**
 * Node of an overlay's rotation point: holds its {@link XY}.
 */
public class RotationXYNode extends Node {

	private XY xy;

	public RotationXYNode(Utils utils) {
		// The point is null until set; the element's text is still buffered.
		this.utils = utils;
	}

	public XY getRotationXY() {
		return xy;
	}

	public void setRotationXY(XY xy) {
		this.xy = xy;
	}
}
