package com.esri.arcgis.portal.admin.rest.log;

import com.esri.arcgis.portal.admin.core.PortalException;

/** Checks of the log query parameters. */
public class LogResource {
	/** Null for no time; the number for digits; else PortalException naming the parameter. */
	public static Long getValidatedTime(String time, String name) {
		if (time == null || time.isEmpty()) {
			return null;
		}
		// Only ASCII digits pass. Signs, spaces and decimal points are refused, and a value beyond
		// Long's range still throws from valueOf.
		if (!time.matches("[0-9]+")) {
			throw new PortalException("The " + name + " must be a time in milliseconds: " + time);
		}
		return Long.valueOf(time);
	}
}
