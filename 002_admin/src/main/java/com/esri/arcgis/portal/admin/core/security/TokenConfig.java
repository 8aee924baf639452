package com.esri.arcgis.portal.admin.core.security;

import org.json.JSONObject;

/** How the site issues tokens, given as JSON; text that is not a JSON object throws. */
public class TokenConfig {
	private final JSONObject json;

	/**
	 * Parsed here, so bad text fails at construction, not at first use.
	 */
	public TokenConfig(String json) {
		this.json = new JSONObject(json);
	}
}
