package com.esri.gw.tools.kml.enums;

/**
 * Units of an overlay's x and y.
 */
public enum UnitsEnum {
	/**
	 * valueOf needs these exact names and throws for any other text.
	 */
	pixels, fraction, insetPixels
}
