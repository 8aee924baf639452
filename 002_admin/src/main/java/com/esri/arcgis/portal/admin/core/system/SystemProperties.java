package com.esri.arcgis.portal.admin.core.system;

import org.json.JSONObject;

/** The system properties of the site, given as JSON; text that is not a JSON object throws. */
public class SystemProperties {
	private final JSONObject json;

	/**
	 * Parsed here, so bad text fails at construction.
	 */
	public SystemProperties(String json) {
		this.json = new JSONObject(json);
	}
}
