package com.esri.arcgis.portal.admin.core.client;

/** The admin info resource of a server site, as the JSON text the site returned. */
public class ServerAdminInfoJson {
	private final String json;

	public ServerAdminInfoJson(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}
}
