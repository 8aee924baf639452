package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Color;

/**
 * Node of a polygon style: color, and whether it is filled and outlined (both by default).
 */
public class PolyStyleNode extends Node {

	/**
	 * Color is null until set.
	 */
	private Color color;

	/**
	 * Fill and outline stay true unless a setter clears them, so an unset style reports both as
	 * on.
	 */
	private boolean fill = true;

	private boolean outline = true;

	public PolyStyleNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public boolean isFill() {
		return fill;
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public boolean isOutline() {
		return outline;
	}

	public void setOutline(boolean outline) {
		this.outline = outline;
	}
}
