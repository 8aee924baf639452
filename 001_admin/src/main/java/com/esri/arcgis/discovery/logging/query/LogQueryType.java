package com.esri.arcgis.discovery.logging.query;

/** Whose logs a query reads. */
public enum LogQueryType {
	PORTAL
}
