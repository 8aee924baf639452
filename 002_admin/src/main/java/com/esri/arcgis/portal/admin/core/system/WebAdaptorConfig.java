package com.esri.arcgis.portal.admin.core.system;

/** The settings shared by the web adaptors of the site: the key they share with it. */
public class WebAdaptorConfig {
	/**
	 * Fixed at construction: the field is final and has no setter.
	 */
	private final String sharedKey;

	public WebAdaptorConfig(String sharedKey) {
		this.sharedKey = sharedKey;
	}

	public String getSharedKey() {
		return sharedKey;
	}
}
