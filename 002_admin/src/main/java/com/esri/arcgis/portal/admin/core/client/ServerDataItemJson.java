package com.esri.arcgis.portal.admin.core.client;

import org.json.JSONObject;

/** A data item registered with a server site, as the JSON text the site returned. */
public class ServerDataItemJson {
	public enum ItemType {
		folder, cloudStore, rasterStore, egdb, nosql
	}

	public enum DataItemStoreTypes {
		spatioTemporal
	}

	/** The item's info part. */
	public static class Info {
		private final String dsFeature;

		Info(JSONObject info) {
			// A missing info object or feature gives "" rather than null.
			dsFeature = info == null ? "" : info.optString("dsFeature");
		}

		public String getDsFeature() {
			return dsFeature;
		}
	}

	private final String json;

	public ServerDataItemJson(String json) {
		this.json = json;
	}

	public String getType() {
		// "" when the type is missing.
		return new JSONObject(json).optString("type");
	}

	public String getProvider() {
		return new JSONObject(json).optString("provider");
	}

	public Info getInfo() {
		return new Info(new JSONObject(json).optJSONObject("info"));
	}

	@Override
	public String toString() {
		return json;
	}
}
