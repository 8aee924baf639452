package com.esri.arcgis.portal.admin.core.client;

/** The status of a service of a server site, as the JSON text the site returned. */
public class ServiceStatus {
	private final String json;

	public ServiceStatus(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}
}
