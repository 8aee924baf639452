/*
 * Holds an overlay box as an immutable value that the constructor fills once and the getters read
 * back.
 */
package com.esri.gw.tools.kml.object;

/**
 * The box of a ground overlay: its bounds in degrees and its rotation.
 */
public class LatLonBox {

	private final double north;

	private final double south;

	private final double east;

	private final double west;

	private final double rotation;

	/**
	 * All five arguments are doubles, so passing them in the wrong order, such as east before
	 * west, still compiles; the order is north, south, east, west, rotation.
	 */
	public LatLonBox(double north, double south, double east, double west, double rotation) {
		this.north = north;
		this.south = south;
		this.east = east;
		this.west = west;
		this.rotation = rotation;
	}

	public double getNorth() {
		return north;
	}

	public double getSouth() {
		return south;
	}

	public double getEast() {
		return east;
	}

	public double getWest() {
		return west;
	}

	public double getRotation() {
		return rotation;
	}
}
