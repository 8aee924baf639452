package com.esri.arcgis.portal.admin.core.system;

import org.json.JSONObject;

/** Where the licence manager of the site runs, given as JSON. */
public class LicenseManagerInfo {
	private final JSONObject json;

	/**
	 * Private, so instances come only from fromJSONString.
	 */
	private LicenseManagerInfo(JSONObject json) {
		this.json = json;
	}

	/** Text that is not a JSON object throws. */
	public static LicenseManagerInfo fromJSONString(String json) {
		return new LicenseManagerInfo(new JSONObject(json));
	}
}
