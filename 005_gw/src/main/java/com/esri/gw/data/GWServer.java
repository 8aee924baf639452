/*
 * Holds a hosting server's admin URL and the id of its administrator item as unchecked strings,
 * each null until set.
 */
package com.esri.gw.data;

/**
 * A map server used for hosting.
 */
public class GWServer {

	private String adminUrl;
	private String administratorItemId;

	public String getAdminUrl() {
		return adminUrl;
	}

	public void setAdminUrl(String adminUrl) {
		this.adminUrl = adminUrl;
	}

	public String getAdministratorItemId() {
		return administratorItemId;
	}

	public void setAdministratorItemId(String administratorItemId) {
		this.administratorItemId = administratorItemId;
	}
}
