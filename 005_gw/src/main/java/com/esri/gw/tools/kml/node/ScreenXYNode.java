package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.XY;

/**
 * Node of an overlay's screen point: holds its {@link XY}.
 */
public class ScreenXYNode extends Node {

	private XY xy;

	public ScreenXYNode(Utils utils) {
		// The point is null until set; the element's text is still buffered.
		this.utils = utils;
	}

	public XY getScreenXY() {
		return xy;
	}

	public void setScreenXY(XY xy) {
		this.xy = xy;
	}
}
