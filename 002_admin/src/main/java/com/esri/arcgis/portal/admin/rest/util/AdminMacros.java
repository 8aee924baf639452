package com.esri.arcgis.portal.admin.rest.util;

import com.esri.arcgis.portal.admin.core.PortalException;

import org.json.JSONObject;

/** Shared pieces of the admin REST replies. */
public class AdminMacros {
	/** {"status":"success"}. */
	public static JSONObject createOperationSuccessObject() {
		return new JSONObject().put("status", "success");
	}

	/** The default for no value; the number for an integer; else PortalException naming the parameter. */
	public static Integer getValidInteger(String value, String name, int defaultValue) {
		// Spaces alone count as no value and give the default.
		if (value == null || value.trim().isEmpty()) {
			return defaultValue;
		}
		try {
			// Surrounding spaces are allowed. A value outside int range also fails, for example
			// 2147483648.
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			throw new PortalException("The " + name + " must be an integer: " + value, e);
		}
	}
}
