package com.esri.arcgis.portal.admin.core.security;

import org.json.JSONObject;

/** The site's key settings, kept as JSON; {@link #toString()} gives the JSON text. */
public class SiteConfig {
	private final JSONObject json;

	/**
	 * The object is held, not copied, so later changes to it show in toString.
	 */
	public SiteConfig(JSONObject json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
