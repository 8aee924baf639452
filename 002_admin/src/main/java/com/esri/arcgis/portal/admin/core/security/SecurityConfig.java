package com.esri.arcgis.portal.admin.core.security;

import com.esri.arcgis.discovery.admin.security.IdentityStoreConfig;

import org.json.JSONObject;

/** The security settings of the site: its user and group stores and further properties. */
public class SecurityConfig {
	private final IdentityStoreConfig userStoreConfig;
	private final IdentityStoreConfig groupStoreConfig;
	/**
	 * Starts empty and is only ever merged into, never replaced.
	 */
	private final JSONObject properties = new JSONObject();

	public SecurityConfig(IdentityStoreConfig userStoreConfig, IdentityStoreConfig groupStoreConfig) {
		this.userStoreConfig = userStoreConfig;
		this.groupStoreConfig = groupStoreConfig;
	}

	/** Adds the given properties; a key already there takes the new value. */
	public void setProperties(JSONObject newProperties) {
		// Keys missing from newProperties keep their old values. A null argument throws.
		for (String key : newProperties.keySet()) {
			properties.put(key, newProperties.get(key));
		}
	}
}
