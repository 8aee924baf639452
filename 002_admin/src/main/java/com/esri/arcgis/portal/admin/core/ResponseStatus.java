package com.esri.arcgis.portal.admin.core;

/** How an admin operation ended. */
public enum ResponseStatus {
	success, failure, warnings
}
