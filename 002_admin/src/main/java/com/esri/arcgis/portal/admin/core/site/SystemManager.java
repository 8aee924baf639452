package com.esri.arcgis.portal.admin.core.site;

import com.esri.arcgis.portal.admin.core.system.IndexOptions;
import com.esri.arcgis.portal.admin.core.system.IndexStatus;
import com.esri.arcgis.portal.admin.core.system.IndexerInfo;
import com.esri.arcgis.portal.admin.core.system.LicenseManagerInfo;
import com.esri.arcgis.portal.admin.core.system.ServerDirectory;
import com.esri.arcgis.portal.admin.core.system.ServerDirectoryType;
import com.esri.arcgis.portal.admin.core.system.SystemProperties;
import com.esri.arcgis.portal.admin.core.system.WebAdaptor;
import com.esri.arcgis.portal.admin.core.system.WebAdaptorConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** This machine's system settings: web adaptors, directories, database account, indexer, licence manager. */
public class SystemManager {
	/**
	 * Keyed by id, kept in registration order.
	 */
	private final Map<String, WebAdaptor> webAdaptors = new LinkedHashMap<>();
	private WebAdaptorConfig webAdaptorConfig;
	/**
	 * EnumMap holds at most one directory per type.
	 */
	private final Map<ServerDirectoryType, ServerDirectory> directories = new EnumMap<>(ServerDirectoryType.class);
	private String dbAdminUsername;
	private String dbAdminPassword;
	private IndexerInfo indexerInfo;
	private LicenseManagerInfo licenseManagerInfo;
	private SystemProperties systemProperties;
	/**
	 * Zero length and final, so getIndexStatuses always returns an empty array.
	 */
	private final IndexStatus[] indexStatuses = new IndexStatus[0];
	private final List<Object[]> reindexRequests = new ArrayList<>();

	/** Adds the web adaptor; the first one creates the shared settings, with a random key. */
	public void registerWebAdaptorLocal(WebAdaptor webAdaptor, boolean clearCache) {
		// The key is made once. Unregistering every adaptor leaves the settings and their key in
		// place.
		if (webAdaptorConfig == null) {
			webAdaptorConfig = new WebAdaptorConfig(UUID.randomUUID().toString());
		}
		// A known id replaces the earlier adaptor and keeps its position in the order.
		webAdaptors.put(webAdaptor.getId(), webAdaptor);
	}

	public void editWebAdaptorLocal(WebAdaptor webAdaptor, boolean clearCache) {
		// An unknown id is added here without creating the shared settings.
		webAdaptors.put(webAdaptor.getId(), webAdaptor);
	}

	public void unregisterWebAdaptorLocal(String id) {
		// An unknown id changes nothing.
		webAdaptors.remove(id);
	}

	/** The shared settings of the web adaptors; null until the first one is registered. */
	public WebAdaptorConfig getWebAdaptorConfig() {
		return webAdaptorConfig;
	}

	/** Keeps the directory for its type and creates its folder. */
	public void editDirectoryLocal(ServerDirectory directory) {
		directories.put(directory.getDirectoryType(), directory);
		// The entry stays even when mkdirs returns false, as it does when the folder already
		// exists.
		new File(directory.getDirectoryPath()).mkdirs();
	}

	/** The directories of the type: none, or the one kept. */
	public ServerDirectory[] getServerDirectories(ServerDirectoryType type) {
		ServerDirectory directory = directories.get(type);
		// A new array on each call; changing it does not touch what is kept.
		return directory == null ? new ServerDirectory[0] : new ServerDirectory[] { directory };
	}

	public void updateDBAdminAccountLocal(String username, String password) {
		this.dbAdminUsername = username;
		this.dbAdminPassword = password;
	}

	public void updateIndexerInfoLocal(IndexerInfo indexerInfo) {
		this.indexerInfo = indexerInfo;
	}

	public void updateLicenseManagerLocal(LicenseManagerInfo licenseManagerInfo) {
		this.licenseManagerInfo = licenseManagerInfo;
	}

	public void updateSystemPropertiesLocal(SystemProperties systemProperties) {
		this.systemProperties = systemProperties;
	}

	public IndexStatus[] getIndexStatuses() {
		return indexStatuses;
	}

	/** Records a reindex request: its mode, scope, file and flag. */
	public void reindex(IndexOptions options, Object scope, String file, boolean flag) {
		// The flag is boxed. Array order is options, scope, file, flag.
		reindexRequests.add(new Object[] { options, scope, file, flag });
	}
}
