package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.KmlService;

import org.json.JSONWriter;

/**
 * Node of a feature's view point: longitude, latitude and range.
 */
public class LookAtNode extends Node {

	/**
	 * Each value is 0 until its setter runs.
	 */
	private double longitude;

	private double latitude;

	private double range;

	public LookAtNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setRange(double range) {
		this.range = range;
	}

	/** Writes the view point into the open object: longitude, latitude and range. */
	public void toKmlLookAtExtent(JSONWriter writer, KmlService kmlService) {
		// Writes keys only: the caller must open the object before and close it after. The values
		// go out as stored, not projected.
		writer.key("longitude").value(longitude);
		writer.key("latitude").value(latitude);
		writer.key("range").value(range);
	}
}
