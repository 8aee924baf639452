/*
 * Describes a registered web server front end. Its id, machine name, IP and URL are fixed once
 * built, while the description and both ports can be set later. SystemManager keys adaptors by
 * getId, so one built with an existing id replaces that entry.
 */
package com.esri.arcgis.portal.admin.core.system;

import java.util.UUID;

import org.json.JSONObject;

/** A web server front end registered with the site: where it runs and on which ports. */
public class WebAdaptor {
	private final String id;
	private final String machineName;
	private final String machineIP;
	private String description;
	private final String url;
	private int httpPort;
	private int httpsPort;

	/** A new web adaptor, with a new id. */
	public WebAdaptor(String url, String machineName, String machineIP) {
		// The URL comes first here but fifth in the full constructor. The new adaptor has a random
		// UUID id, no description and port 0 for both HTTP and HTTPS.
		this(UUID.randomUUID().toString(), machineName, machineIP, null, url, 0, 0);
	}

	public WebAdaptor(String id, String machineName, String machineIP, String description, String url, int httpPort,
			int httpsPort) {
		this.id = id;
		this.machineName = machineName;
		this.machineIP = machineIP;
		this.description = description;
		this.url = url;
		this.httpPort = httpPort;
		this.httpsPort = httpsPort;
	}

	public String getId() {
		return id;
	}

	public String getMachineName() {
		return machineName;
	}

	public String getMachineIP() {
		return machineIP;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(int httpsPort) {
		this.httpsPort = httpsPort;
	}

	/**
	 * org.json drops a key that is put with null, so a null description leaves no description
	 * member in the result.
	 */
	public JSONObject toJSON() {
		return new JSONObject().put("id", id).put("machineName", machineName).put("machineIP", machineIP)
				.put("description", description).put("url", url).put("httpPort", httpPort).put("httpsPort", httpsPort);
	}
}
