package com.esri.arcgis.webgis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web-tier authentication settings of a component (scheme, user, domain, client certificate), read
 * from JSON under the {@code WebAuth*} names of {@link WebGISConstants}.
 */
public class WebAuthConfiguration {

	private final String schemeType;
	private final String username;
	private final String password;
	private final String domain;
	private final String certificateFilePath;
	private final String certPassword;

	/**
	 * Values are stored as given, and any of them may be null.
	 */
	public WebAuthConfiguration(String schemeType, String username, String password, String domain, String certificateFilePath, String certPassword) {
		this.schemeType = schemeType;
		this.username = username;
		this.password = password;
		this.domain = domain;
		this.certificateFilePath = certificateFilePath;
		this.certPassword = certPassword;
	}

	/**
	 * Reads the settings from a JSON object; absent names stay null. Text that is not a JSON object
	 * gives a WebGISException.
	 */
	public static WebAuthConfiguration fromJSONString(String json) {
		// The JSONException is wrapped so callers only need to handle WebGISException, and its
		// cause is kept.
		JSONObject object;
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			throw new WebGISException("The web authentication settings are not a JSON object: " + e.getMessage(), e);
		}
		// With a null default, optString gives null both for an absent name and for a JSON null.
		// Any other value is turned into text, so the number 5 reads as "5".
		return new WebAuthConfiguration(object.optString(WebGISConstants.WebAuthSchemeType, null), object.optString(WebGISConstants.WebAuthUsername, null),
				object.optString(WebGISConstants.WebAuthPassword, null), object.optString(WebGISConstants.WebAuthDomain, null),
				object.optString(WebGISConstants.WebAuthCertificateFilePath, null), object.optString(WebGISConstants.WebAuthCertPassword, null));
	}

	public String getSchemeType() {
		return schemeType;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getDomain() {
		return domain;
	}

	public String getCertificateFilePath() {
		return certificateFilePath;
	}

	public String getCertPassword() {
		return certPassword;
	}
}
