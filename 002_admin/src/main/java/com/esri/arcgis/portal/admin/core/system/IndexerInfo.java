package com.esri.arcgis.portal.admin.core.system;

import org.json.JSONObject;

/** The settings of the search indexer, given as JSON; text that is not a JSON object throws. */
public class IndexerInfo {
	private final JSONObject json;

	/**
	 * Parsed here, so bad text fails at construction.
	 */
	public IndexerInfo(String json) {
		this.json = new JSONObject(json);
	}
}
