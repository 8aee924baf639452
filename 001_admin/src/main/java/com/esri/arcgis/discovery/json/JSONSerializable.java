package com.esri.arcgis.discovery.json;

import org.json.JSONObject;

/** An object that can write itself as JSON. */
public interface JSONSerializable {
	/**
	 * Each call builds a new object the caller may change.
	 */
	JSONObject toJSON();
}
