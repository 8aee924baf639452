/*
 * Extends FeatureNode with fields that overlays share; color and draw order can only be set, while
 * the icon can also be read back.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Icon;

/**
 * Base of the overlay features: color, draw order and icon.
 */
public class OverlayNode extends FeatureNode {

	/**
	 * Color is kept here as raw text, not as a parsed Color object.
	 */
	private String color;

	private int drawOrder;

	private Icon icon;

	public OverlayNode(Utils utils) {
		super(utils);
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDrawOrder(int drawOrder) {
		this.drawOrder = drawOrder;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
}
