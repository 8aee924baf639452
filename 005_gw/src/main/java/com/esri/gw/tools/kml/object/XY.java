package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.enums.UnitsEnum;

/**
 * A point of an overlay with the units of x and y.
 */
public class XY {

	private final double x;

	private final double y;

	private final UnitsEnum xUnits;

	private final UnitsEnum yUnits;

	/**
	 * Each axis carries its own units. All four values are stored as given.
	 */
	public XY(double x, double y, UnitsEnum xUnits, UnitsEnum yUnits) {
		this.x = x;
		this.y = y;
		this.xUnits = xUnits;
		this.yUnits = yUnits;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public UnitsEnum getXUnits() {
		return xUnits;
	}

	public UnitsEnum getYUnits() {
		return yUnits;
	}
}
