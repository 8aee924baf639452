package com.esri.arcgis.portal.admin.core;

/** The token and referer with which a request to another site is made. */
public class AccessInfo {
	private String token;
	private String referer;

	/**
	 * The setters return this, so calls can be chained.
	 */
	public AccessInfo setToken(String token) {
		this.token = token;
		return this;
	}

	public AccessInfo setReferer(String referer) {
		this.referer = referer;
		return this;
	}

	public String getToken() {
		return token;
	}

	public String getReferer() {
		return referer;
	}
}
