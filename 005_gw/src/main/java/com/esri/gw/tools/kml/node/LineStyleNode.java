/*
 * Keeps a line style's color and width as fields that other code sets and reads; color stays null
 * until set.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Color;

/**
 * Node of a line style: color and width (1 by default).
 */
public class LineStyleNode extends Node {

	private Color color;

	private double width = 1;

	public LineStyleNode(Utils utils) {
		// No body is stored, so text directly in the element is ignored.
		setBodyStore(false);
		this.utils = utils;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}
}
