package com.esri.arcgis.webgis;

/**
 * Which configuration a message speaks of: the running one or the one from a backup.
 */
public enum WebGISConfigType {
	/**
	 * getName gives the lowercase word used in message text, not the constant's name.
	 */
	CURRENT("current"), INCOMING("incoming");

	private final String name;

	WebGISConfigType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
