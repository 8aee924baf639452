package com.esri.arcgis.portal.admin.core.site;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** This machine's certificates and the web server's certificate settings. */
public class SSLManager {
	private final List<String> certificates = new ArrayList<>();
	private Map<String, String> webServerCertificateConfig;

	/** The aliases of the certificates held. */
	public List<String> listCertificates() {
		// This is the held list, not a copy; changes made by the caller change what is held.
		return certificates;
	}

	public void updateWebServerCertificateConfigLocal(Map<String, String> config) {
		// The map is held as given, not copied.
		this.webServerCertificateConfig = config;
	}
}
