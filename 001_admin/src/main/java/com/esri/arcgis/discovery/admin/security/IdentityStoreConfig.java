package com.esri.arcgis.discovery.admin.security;

import org.json.JSONObject;

/** The settings of a user or group store. */
public class IdentityStoreConfig {
	private final IdentityStoreType type;
	private final JSONObject properties;
	private final JSONObject json;

	public IdentityStoreConfig(IdentityStoreType type, JSONObject properties, JSONObject json) {
		this.type = type;
		this.properties = properties;
		this.json = json;
	}

	/** Holds the parsed JSON; text that is not a JSON object throws. */
	public static IdentityStoreConfig fromJSONString(String json) {
		// Throws when the text is not a JSON object.
		JSONObject parsed = new JSONObject(json);
		return new IdentityStoreConfig(null, parsed.optJSONObject("properties"), parsed);
	}
}
