package com.esri.arcgis.portal.admin.core.system;

import org.json.JSONObject;

/** A folder of this machine that the site uses, and what it holds. */
public class ServerDirectory {
	private final ServerDirectoryType directoryType;
	private final String directoryPath;

	/**
	 * Neither value is checked.
	 */
	public ServerDirectory(ServerDirectoryType directoryType, String directoryPath) {
		this.directoryType = directoryType;
		this.directoryPath = directoryPath;
	}

	/** Reads {"directoryType":"INDEX"|"DB","directoryPath":…}; other text throws. */
	public static ServerDirectory fromJSONString(String json) {
		// valueOf needs the exact constant name, so "index" throws. A missing member throws
		// JSONException.
		JSONObject parsed = new JSONObject(json);
		return new ServerDirectory(ServerDirectoryType.valueOf(parsed.getString("directoryType")),
				parsed.getString("directoryPath"));
	}

	public ServerDirectoryType getDirectoryType() {
		return directoryType;
	}

	public String getDirectoryPath() {
		return directoryPath;
	}
}
