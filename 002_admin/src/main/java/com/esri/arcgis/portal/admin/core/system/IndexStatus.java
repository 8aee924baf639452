package com.esri.arcgis.portal.admin.core.system;

/** How many items of one type the database and the search index hold. */
public class IndexStatus {
	private final String name;
	private final long databaseCount;
	private final long indexCount;

	/**
	 * Counts are held as given; nothing checks that they are non-negative.
	 */
	public IndexStatus(String name, long databaseCount, long indexCount) {
		this.name = name;
		this.databaseCount = databaseCount;
		this.indexCount = indexCount;
	}

	public String getName() {
		return name;
	}

	public long getDatabaseCount() {
		return databaseCount;
	}

	public long getIndexCount() {
		return indexCount;
	}
}
