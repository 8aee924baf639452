package com.esri.arcgis.webgis.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formatting helpers of the tool.
 */
public final class WebGISUtil {

	private WebGISUtil() {
	}

	/**
	 * The date and time in the default locale's format.
	 */
	public static String getlocalizedDate(Date date) {
		// Uses the default locale and time zone, so output differs between machines.
		return DateFormat.getDateTimeInstance().format(date);
	}
}
