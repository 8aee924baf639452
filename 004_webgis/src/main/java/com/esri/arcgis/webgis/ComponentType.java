package com.esri.arcgis.webgis;

/**
 * The kinds of Web GIS component, with the JSON array name each is listed under.
 */
public enum ComponentType {
	PORTAL(WebGISConstants.WEBGIS_PORTAL_JSON_NAME, "portal"),
	SERVER(WebGISConstants.WEBGIS_SERVER_JSON_NAME, "server"),
	DATASTORE(WebGISConstants.WEBGIS_DATASTORE_JSON_NAME, "data store");

	private final String jsonName;
	/**
	 * Enum.name() is final, so this label is a separate field. For example, DATASTORE.name() is
	 * "DATASTORE", while getName() gives "data store".
	 */
	private final String name;

	ComponentType(String jsonName, String name) {
		this.jsonName = jsonName;
		this.name = name;
	}

	public String getJSONName() {
		return jsonName;
	}

	public String getName() {
		return name;
	}
}
