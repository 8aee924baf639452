package com.esri.arcgis.portal.admin.core.site.migration;

/** The database of a site being upgraded: the folder of its data. */
public class Database {
	private final String dataDir;

	/**
	 * The path is held as given; it is not checked.
	 */
	public Database(String dataDir) {
		this.dataDir = dataDir;
	}

	public String getDataDir() {
		return dataDir;
	}
}
