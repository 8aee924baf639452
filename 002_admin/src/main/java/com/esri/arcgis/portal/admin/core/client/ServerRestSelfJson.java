package com.esri.arcgis.portal.admin.core.client;

/** The self resource of a server site, as the JSON text the site returned. */
public class ServerRestSelfJson {
	private final String json;

	public ServerRestSelfJson(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}
}
