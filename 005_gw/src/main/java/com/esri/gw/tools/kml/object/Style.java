/*
 * Holds a style's three sub-styles. A clone can take another style's sub-styles through override
 * without changing the style it was copied from.
 */
package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.node.IconStyleNode;
import com.esri.gw.tools.kml.node.LineStyleNode;
import com.esri.gw.tools.kml.node.PolyStyleNode;

/**
 * A style: icon, line and polygon sub-styles.
 */
public class Style extends StyleSelector implements Cloneable {

	private IconStyleNode iconStyle;

	private LineStyleNode lineStyle;

	private PolyStyleNode polyStyle;

	public IconStyleNode getIconStyle() {
		return iconStyle;
	}

	public void setIconStyle(IconStyleNode iconStyle) {
		this.iconStyle = iconStyle;
	}

	public LineStyleNode getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(LineStyleNode lineStyle) {
		this.lineStyle = lineStyle;
	}

	public PolyStyleNode getPolyStyle() {
		return polyStyle;
	}

	public void setPolyStyle(PolyStyleNode polyStyle) {
		this.polyStyle = polyStyle;
	}

	/** A shallow copy: the sub-styles are shared. */
	@Override
	public Style clone() {
		try {
			// The clone gets its own field slots, so override on the copy leaves the original
			// alone. The sub-style nodes themselves are still shared, so a change made inside one
			// shows in both.
			return (Style) super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached while the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	/** Takes the sub-styles that the other style sets. */
	public void override(Style other) {
		// A null sub-style in the other style leaves this one unchanged, so override only adds or
		// replaces sub-styles and never clears one.
		if (other.iconStyle != null) {
			iconStyle = other.iconStyle;
		}
		if (other.lineStyle != null) {
			lineStyle = other.lineStyle;
		}
		if (other.polyStyle != null) {
			polyStyle = other.polyStyle;
		}
	}
}
