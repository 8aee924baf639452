/*
 * Holds the parts of an icon style as plain fields that other code fills through the setters and
 * reads through the getters; the element's own text is never kept.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Color;
import com.esri.gw.tools.kml.object.Icon;
import com.esri.gw.tools.kml.object.XY;

/**
 * Node of an icon style: icon, scale (1 by default), hot spot, heading and color.
 */
public class IconStyleNode extends Node {

	private Icon icon;

	private double scale = 1;

	private XY hotSpot;

	/**
	 * Heading starts at 0, and icon, hot spot and color start null until they are set.
	 */
	private double heading;

	private Color color;

	public IconStyleNode(Utils utils) {
		// With body storage off, OpenTag leaves the text buffer null, so characters directly
		// inside the element are dropped instead of gathered.
		setBodyStore(false);
		this.utils = utils;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public XY getHotSpot() {
		return hotSpot;
	}

	public void setHotSpot(XY hotSpot) {
		this.hotSpot = hotSpot;
	}

	public double getHeading() {
		return heading;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
