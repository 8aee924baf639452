package com.esri.arcgis.discovery.logging.query;

import org.json.JSONObject;

/** A log query's filter, given as JSON; text that is not a JSON object throws. */
public class LogQueryFilter {
	private final JSONObject filter;
	private final LogQueryType type;

	/**
	 * A null type is kept as given.
	 */
	public LogQueryFilter(String json, LogQueryType type) {
		// Parsed at once, so bad text fails here and not at query time.
		this.filter = new JSONObject(json);
		this.type = type;
	}

	public JSONObject getFilter() {
		return filter;
	}

	public LogQueryType getType() {
		return type;
	}
}
