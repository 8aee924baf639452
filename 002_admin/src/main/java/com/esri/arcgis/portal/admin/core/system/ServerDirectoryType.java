package com.esri.arcgis.portal.admin.core.system;

/** What a server directory holds. */
public enum ServerDirectoryType {
	/**
	 * SystemManager keeps at most one directory per constant.
	 */
	INDEX, DB
}
