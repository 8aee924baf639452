package com.esri.gw.tools.kml;

/**
 * Projects longitude/latitude pairs to the output spatial reference: WGS 84 (4326, kept as is) or spherical Web
 * Mercator (3857, also numbered 102100).
 */
public class SRTransformations {

	private static final double RADIUS = 6378137;

	/**
	 * A latitude beyond plus or minus 85.0511 is rejected before any value is changed.
	 */
	private static final double MAX_LATITUDE = 85.0511;

	private int wkid = 4326;

	/** Sets the output wkid; empty means 4326. False for a text that names no supported one. */
	public boolean setOutSR(String sr) {
		if (sr == null || sr.trim().isEmpty()) {
			wkid = 4326;
			return true;
		}
		try {
			int id = Integer.parseInt(sr.trim());
			// 3857 and 102100 are both kept as given, and both project the same way.
			if (id == 4326 || id == 3857 || id == 102100) {
				wkid = id;
				return true;
			}
		} catch (NumberFormatException e) {
			// not a wkid
		}
		// On failure the previous wkid stays in force.
		return false;
	}

	public int getWKID() {
		return wkid;
	}

	/** Projects the first n pairs in place; false when a latitude lies beyond the Mercator range. */
	public boolean project(double[] xy, int n) {
		if (wkid == 4326) {
			return true;
		}
		for (int i = 0; i < n; i++) {
			// Every latitude is checked before any pair is changed, so a rejected array is left as
			// it was. xy needs at least 2n values.
			if (Math.abs(xy[2 * i + 1]) > MAX_LATITUDE) {
				return false;
			}
		}
		for (int i = 0; i < n; i++) {
			// x is the radius times the longitude in radians, so a longitude of 180 gives about
			// 20037508.34.
			xy[2 * i] = RADIUS * Math.toRadians(xy[2 * i]);
			// y is the radius times ln(tan(pi/4 + lat/2)), so a latitude of 0 gives 0.
			xy[2 * i + 1] = RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(xy[2 * i + 1]) / 2));
		}
		return true;
	}
}
