/*
 * Holds the box of a region in mutable fields that are filled one at a time through setters.
 */
package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.enums.AltitudeModeEnum;

/**
 * The box of a region: bounds in degrees, altitudes and altitude mode.
 */
public class LatLonAltBox {

	private double north;

	private double south;

	private double east;

	private double west;

	private double minAltitude;

	private double maxAltitude;

	/**
	 * Starts as undefined rather than null, so a box that is never given a mode still holds an
	 * enum value; the bounds and altitudes start at 0.0 until they are set.
	 */
	private AltitudeModeEnum altitudeMode = AltitudeModeEnum.undefined;

	public void setNorth(double north) {
		this.north = north;
	}

	public void setSouth(double south) {
		this.south = south;
	}

	public void setEast(double east) {
		this.east = east;
	}

	public void setWest(double west) {
		this.west = west;
	}

	public void setMinAltitude(double minAltitude) {
		this.minAltitude = minAltitude;
	}

	public void setMaxAltitude(double maxAltitude) {
		this.maxAltitude = maxAltitude;
	}

	public void setAltitudeMode(AltitudeModeEnum altitudeMode) {
		this.altitudeMode = altitudeMode;
	}
}
