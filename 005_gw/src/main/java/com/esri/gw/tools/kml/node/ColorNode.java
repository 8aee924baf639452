/*
 * Leaf node that builds a new color from its text on each getColor call.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Color;

/**
 * Leaf node: a color.
 */
public class ColorNode extends Node {

	public ColorNode(Utils utils) {
		this.utils = utils;
	}

	public Color getColor() {
		return new Color(text());
	}
}
