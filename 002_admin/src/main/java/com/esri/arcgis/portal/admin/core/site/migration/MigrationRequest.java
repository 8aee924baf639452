/*
 * Bundles the stores, database, backup folder and source version that an upgrade works on. Every
 * field is final and set only by the constructor, so a request never changes once built.
 * MigrationManager keeps the pending one.
 */
package com.esri.arcgis.portal.admin.core.site.migration;

import com.esri.arcgis.portal.admin.core.store.ConfigStoreConnection;
import com.esri.arcgis.portal.admin.core.store.content.ContentStore;

/** What an upgrade of a site works on: its stores, database, backup folder and the version it comes from. */
public class MigrationRequest {
	private final ConfigStoreConnection configStoreConnection;
	private final ContentStore contentStore;
	private final Database database;
	/**
	 * MigrationManager backs up the database here, at this folder, a separator, then the last name
	 * of the data folder: /b with data /d/db gives /b/db.
	 */
	private final String backupDir;
	private final PortalVersion fromVersion;

	public MigrationRequest(ConfigStoreConnection configStoreConnection, ContentStore contentStore, Database database,
			String backupDir, PortalVersion fromVersion) {
		this.configStoreConnection = configStoreConnection;
		this.contentStore = contentStore;
		this.database = database;
		this.backupDir = backupDir;
		this.fromVersion = fromVersion;
	}

	public ConfigStoreConnection getConfigStoreConnection() {
		return configStoreConnection;
	}

	public ContentStore getContentStore() {
		return contentStore;
	}

	public Database getDatabase() {
		return database;
	}

	public String getBackupDir() {
		return backupDir;
	}

	public PortalVersion getFromVersion() {
		return fromVersion;
	}
}
