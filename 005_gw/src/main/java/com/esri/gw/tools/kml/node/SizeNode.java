package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.XY;

/**
 * Node of an overlay's size: holds its {@link XY}.
 */
public class SizeNode extends Node {

	private XY xy;

	public SizeNode(Utils utils) {
		// The size is null until set; the element's text is still buffered.
		this.utils = utils;
	}

	public XY getSize() {
		return xy;
	}

	public void setSize(XY xy) {
		this.xy = xy;
	}
}
