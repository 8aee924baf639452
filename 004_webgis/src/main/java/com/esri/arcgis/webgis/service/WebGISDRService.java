package com.esri.arcgis.webgis.service;

import com.esri.arcgis.webgis.WebGISConfig;

import org.json.JSONObject;

/**
 * The operations of the backup/restore tool: read the configuration, export (back up) and import
 * (restore).
 */
public interface WebGISDRService {

	/**
	 * The CONFIG operation prints this configuration's toJSON().
	 */
	WebGISConfig getWebGISConfig() throws Exception;

	JSONObject exportWebGIS() throws Exception;

	JSONObject importWebGIS() throws Exception;
}
