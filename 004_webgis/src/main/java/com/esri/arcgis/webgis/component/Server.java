/*
 * Models a server component with an optional hosted flag, built through Builder from a server URL,
 * an admin URL and an optional account. fromJSON reads what toJSON writes, plus a user name and
 * password that toJSON itself never writes.
 */
package com.esri.arcgis.webgis.component;

import com.esri.arcgis.webgis.ComponentType;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.WebGISConstants;

import org.json.JSONObject;

/**
 * A server of a Web GIS; its server URL pairs it with its counterpart in another configuration.
 */
public class Server extends WebGISComponent {

	/**
	 * The flag has three states: null means not known, and toJSON writes it only when it is set.
	 */
	private final Boolean hosted;

	private Server(Builder builder) {
		super(builder.adminURL, builder.serverURL, builder.adminUser, builder.password);
		this.hosted = builder.isHosted;
	}

	/**
	 * Reads a server written by {@link #toJSON()}.
	 */
	public static Server fromJSON(JSONObject json) {
		// The has check keeps an absent flag as null. A present value that is neither a boolean
		// nor "true" or "false" makes getBoolean throw a JSONException.
		Boolean hosted = json.has(WebGISConstants.IS_HOSTED_SERVER) ? json.getBoolean(WebGISConstants.IS_HOSTED_SERVER) : null;
		// The Builder takes the server URL first and the admin URL second, which is the reverse of
		// WebGISComponent's constructor order.
		Server server = new Builder(json.optString(WebGISConstants.PUBLIC_SERVER_URL_NAME, null), json.optString(WebGISConstants.SERVER_ADMIN_URL_NAME, null), hosted)
				.adminUser(json.optString(WebGISConstants.SERVER_USENAME, null)).password(json.optString(WebGISConstants.SERVER_PASSWORD, null)).build();
		server.readBackupSettings(json);
		return server;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.SERVER;
	}

	public Boolean isHosted() {
		return hosted;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = super.toJSON();
		json.putOpt(WebGISConstants.PUBLIC_SERVER_URL_NAME, getPublicUrl());
		json.putOpt(WebGISConstants.IS_HOSTED_SERVER, hosted);
		return json;
	}

	/**
	 * The URLs and the hosted flag are fixed in the constructor, while the account is optional and
	 * set by chained calls.
	 */
	public static class Builder {
		private final String serverURL;
		private final String adminURL;
		private final Boolean isHosted;
		private String adminUser;
		private String password;

		public Builder(String serverURL, String adminURL, Boolean isHosted) {
			this.serverURL = serverURL;
			this.adminURL = adminURL;
			this.isHosted = isHosted;
		}

		public Builder adminUser(String adminUser) {
			this.adminUser = adminUser;
			return this;
		}

		public Builder password(String password) {
			this.password = password;
			return this;
		}

		public Server build() {
			return new Server(this);
		}
	}
}
