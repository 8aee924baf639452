package com.esri.arcgis.portal.admin.core.client;

/** The site mode of a server site, as the JSON text the site returned. */
public class ServerSiteModeJson {
	private final String json;

	public ServerSiteModeJson(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}
}
