/*
 * Declares what a site content store offers: seeding initial content, and reading and saving
 * config properties, JSON settings and account settings. It also covers rewriting item URLs,
 * storing the site key, export, import, backup and rollback, and database staging. Only the
 * contract is given here, and MigrationRequest carries one store. Many methods declare plain
 * Exception, so callers must catch or rethrow it broadly.
 */
package com.esri.arcgis.portal.admin.core.store.content;

import com.esri.arcgis.discovery.persistence.objectstore.IObjectStore;
import com.esri.arcgis.portal.admin.core.AdminResponse;
import com.esri.arcgis.portal.admin.core.security.SiteConfig;
import com.esri.arcgis.portal.admin.core.site.backuprestore.ImportSiteException;
import com.esri.arcgis.portal.util.EnhancedProperties;
import com.esri.arcgis.webgis.BackupRestoreMode;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/** Where a site keeps its content: items, settings, keys and the staging of its database. */
public interface ContentStore {
	void configureInitialPortalContent();

	void configureInitialPortalContent(boolean overWrite);

	void configurePortalSiteContent();

	void configureSharingAPI();

	void storeArchivedPortalConfig();

	void deleteHAConfigFiles() throws Exception;

	Properties getPortalConfigProperties();

	void savePortalConfigProperties(Properties properties);

	EnhancedProperties getNodesProperties();

	void saveNodesProperties(EnhancedProperties properties);

	JSONObject getPropertiesJson() throws Exception;

	void SavePropertiesJson(JSONObject propertiesJson) throws Exception;

	void updateHelperServices(String sbaseURL) throws Exception;

	void updateItemUrls(String baseUrl, Map<String, String> patterns) throws Exception;

	void updateItemUrls(String baseUrl, Map<String, String> patterns, boolean skipReIndex) throws Exception;

	void validateSharedContent() throws Exception;

	void updateProductConfiguration() throws Exception;

	boolean validateContentStore();

	void savePortalHAConfigProperties(EnhancedProperties properties);

	EnhancedProperties getPortalHAConfigProperties();

	JSONObject getSiteKeyJson();

	/**
	 * Takes a SiteConfig, whose toString gives the JSON text of the site's key settings.
	 */
	void storeSiteKeyToContent(SiteConfig siteConfig);

	/**
	 * Takes a second store as the destination, plus the caller's AdminResponse, and returns
	 * nothing.
	 */
	void exportContentStore(ContentStore destContentStore, String prefix, List<String> updatedItemIds, BackupRestoreMode mode,
			AdminResponse response) throws Exception;

	/**
	 * ImportSiteException is the only checked exception declared here, so a caller that handles it
	 * need not catch Exception, unlike with most other methods.
	 */
	JSONObject preImportConfiguration(String backupPath, String objectStore, BackupRestoreMode mode, String contentStoreJson)
			throws ImportSiteException;

	void importContentStore(String contentImportPath, String contentStoreJson);

	boolean isDirUpdateRequired(String backupPath);

	String getDBStagingLocation() throws Exception;

	String getContent(String path) throws Exception;

	String backupContentStore(String backupDir, String srcContentStoreJson, boolean isBackupRequired) throws Exception;

	JSONObject getUpgradeBackupPropertiesJson(String contentBackupLocation) throws Exception;

	JSONObject getAccountSettings() throws Exception;

	void SaveAccountSettings(JSONObject accountSettingsJson) throws Exception;

	JSONObject getUpgradeBackupAccountSettings(String contentBackupLocation) throws Exception;

	void putContent(String path, String content) throws Exception;

	JSONObject getContentStoreJson() throws Exception;

	void setContentStoreJson(JSONObject contentStoreJson) throws Exception;

	IObjectStore getObjectStore();

	void putDBStaging(String srcDBStaging) throws Exception;

	void restoreDBFromStaging(String dbDir) throws Exception;

	/**
	 * Declares ImportSiteException beside Exception. Since ImportSiteException extends Exception,
	 * a catch of Exception covers both, and a separate ImportSiteException catch must come before
	 * it.
	 */
	void rollbackContentStore(String backupKeyPrefix, JSONObject backupContentStoreJson) throws ImportSiteException, Exception;
}
