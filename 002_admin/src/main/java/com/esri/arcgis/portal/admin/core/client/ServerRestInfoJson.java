package com.esri.arcgis.portal.admin.core.client;

/** The REST info resource of a server site, as the JSON text the site returned. */
public class ServerRestInfoJson {
	private final String json;

	public ServerRestInfoJson(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}
}
