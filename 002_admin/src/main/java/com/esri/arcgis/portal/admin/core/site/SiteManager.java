package com.esri.arcgis.portal.admin.core.site;

import com.esri.arcgis.portal.admin.AdminLogCode;
import com.esri.arcgis.portal.admin.core.PortalException;
import com.esri.arcgis.portal.admin.core.license.impl.LicenseManager;
import com.esri.arcgis.portal.admin.core.site.migration.MigrationManager;
import com.esri.arcgis.portal.admin.core.store.ConfigStoreConnection;
import com.esri.arcgis.portal.admin.core.store.ConfigStoreFactory;
import com.esri.arcgis.portal.admin.core.util.ConfigUtil;
import com.esri.arcgis.portal.admin.rest.machines.PortalMachineManager;

import java.io.IOException;
import java.util.UUID;

/** The site of this machine: whether it is configured and joined, and the managers of its parts. */
public class SiteManager {
	/**
	 * Created once at class load; getInstance always returns this object.
	 */
	private static final SiteManager INSTANCE = new SiteManager();

	private final SystemManager systemManager = new SystemManager();
	private final PortalMachineManager portalMachineManager = new PortalMachineManager();
	private final SiteSecurityManager siteSecurityManager = new SiteSecurityManager();
	private final SSLManager sslManager = new SSLManager();
	private final LogManager logManager = new LogManager();
	private boolean siteInitialized;
	private JoinSiteRequest joinSiteRequest;
	private boolean haPluginRunning;
	private boolean indexerRunning;
	private String indexCredentials;

	public static SiteManager getInstance() {
		return INSTANCE;
	}

	public SystemManager getSystemManager() {
		return systemManager;
	}

	public PortalMachineManager getPortalMachineManager() {
		return portalMachineManager;
	}

	public SiteSecurityManager getSiteSecurityManager() {
		return siteSecurityManager;
	}

	public SSLManager getSSLManager() {
		return sslManager;
	}

	public LogManager getLogManager() {
		return logManager;
	}

	public LicenseManager getLicenseManager() {
		// Comes from LicenseManager's own instance, not from a field here.
		return LicenseManager.getInstance();
	}

	/** True when this machine has a configuration store connection. */
	public boolean isSiteConfigured() {
		// Reads the connection file on every call, so a file just written or removed shows at
		// once. An unreadable file counts as not configured.
		return ConfigStoreFactory.getConfigStoreConnection() != null;
	}

	public void assertSiteConfigured() {
		if (!isSiteConfigured()) {
			// No throws clause, so PortalException is unchecked.
			throw new PortalException(AdminLogCode.SITE_NOT_INITIALIZED);
		}
	}

	/** True once this machine has joined a site. */
	public boolean isSiteInitialized() {
		return siteInitialized;
	}

	/** True when an upgrade request is pending. */
	public boolean isUpgradeRequired() {
		// The pending request is held by the MigrationManager instance, not here.
		return MigrationManager.getInstance().getMigrateRequest() != null;
	}

	/** Keeps the request and marks this machine as joined. */
	public void joinSite(JoinSiteRequest request) {
		// There is no check for an earlier join; a second call replaces the request.
		this.joinSiteRequest = request;
		this.siteInitialized = true;
	}

	/** Empties the database folder and marks this machine as not joined. */
	public void resetMachine(ConfigStoreConnection connection, String dbDir) throws IOException {
		// The folder is cleaned first; if that throws, the machine stays marked as joined.
		ConfigUtil.cleanDir(dbDir);
		this.siteInitialized = false;
	}

	public void restoreToStandAlonePortal() {
		// Clears only the request; siteInitialized keeps its value.
		this.joinSiteRequest = null;
	}

	public void rollbackHA() {
		// Clears only the request; siteInitialized keeps its value.
		this.joinSiteRequest = null;
	}

	public void resumeHAPluginLocal() {
		this.haPluginRunning = true;
	}

	public void pauseHAPluginLocal() {
		this.haPluginRunning = false;
	}

	public void startIndexer() {
		this.indexerRunning = true;
	}

	public void stopIndexer() {
		this.indexerRunning = false;
	}

	/** Renews the credentials of the search index. */
	public void updateIndexCredentials() {
		// A new random value on each call replaces the old one.
		this.indexCredentials = UUID.randomUUID().toString();
	}
}
