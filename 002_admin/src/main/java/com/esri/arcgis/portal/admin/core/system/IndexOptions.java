package com.esri.arcgis.portal.admin.core.system;

/** How a reindex runs: everything, or one file. */
public enum IndexOptions {
	/**
	 * SystemManager.reindex records the mode with its scope, file and flag.
	 */
	FULL_MODE, FILE_MODE
}
