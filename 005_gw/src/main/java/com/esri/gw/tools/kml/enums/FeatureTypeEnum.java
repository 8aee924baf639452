package com.esri.gw.tools.kml.enums;

/**
 * Geometry type of a feature layer.
 */
public enum FeatureTypeEnum {
	/**
	 * esriGeometryUnknown stands for a type that is none of the other three.
	 */
	esriGeometryPoint, esriGeometryPolyline, esriGeometryPolygon, esriGeometryUnknown
}
