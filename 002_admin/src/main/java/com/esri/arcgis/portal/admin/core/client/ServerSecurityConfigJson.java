package com.esri.arcgis.portal.admin.core.client;

/** The security configuration of a server site, as the JSON text the site returned. */
public class ServerSecurityConfigJson {
	private final String json;

	public ServerSecurityConfigJson(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}
}
