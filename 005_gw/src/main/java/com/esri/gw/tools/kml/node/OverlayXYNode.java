package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.XY;

/**
 * Node of an overlay's overlay point: holds its {@link XY}.
 */
public class OverlayXYNode extends Node {

	private XY xy;

	public OverlayXYNode(Utils utils) {
		// The point is null until set; the element's text is still buffered.
		this.utils = utils;
	}

	public XY getOverlayXY() {
		return xy;
	}

	public void setOverlayXY(XY xy) {
		this.xy = xy;
	}
}
