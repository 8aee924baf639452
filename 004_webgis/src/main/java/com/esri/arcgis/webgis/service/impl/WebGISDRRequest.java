/*
 * Immutable parameter set for one Web GIS disaster-recovery operation. It holds the target
 * component, shared folder, backup store and bucket settings, blob connection, data-inclusion
 * flags, backup/restore mode and request type. Instances come from the nested Builder, whose
 * defaults fill any value that was not set, and updateWebGISRequestType yields a copy with only
 * the type changed. The fields are final, but the JSONObject values are held by reference, so a
 * copy shares those objects with the request it came from.
 */
package com.esri.arcgis.webgis.service.impl;

import com.esri.arcgis.webgis.BackupRestoreMode;
import com.esri.arcgis.webgis.ComponentType;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.WebGISRequestType;
import com.esri.arcgis.webgis.component.Portal;
import com.esri.arcgis.webgis.component.Server;

import org.json.JSONObject;

public class WebGISDRRequest {

	public static int sequence = 0;

	private final WebGISComponent webGISComponent;
	private final boolean includeNoSQLData;
	private final boolean includeSpatioTempData;

	private final String sharedFolder;
	private final JSONObject webGISBackupStore;
	private final String backupBucket;
	private final String portalBackupS3Region;
	private final BackupRestoreMode backupRestoreMode;
	private final WebGISRequestType webGISRequestType;
	private final JSONObject portalBlobConnectionJSON;
	private final String portalBlobUrl;

	/**
	 * Takes the builder values as they are, with no checks, so a null component or any null passed
	 * to a builder method is kept.
	 */
	public WebGISDRRequest(Builder builder) {
		super();
		this.webGISComponent = builder.webGISComponent;
		this.includeNoSQLData = builder.includeNoSQLData;
		this.includeSpatioTempData = builder.includeSpatioTempData;
		this.sharedFolder = builder.sharedFolder;
		this.webGISBackupStore = builder.webGISBackupStore;
		this.backupBucket = builder.backupBucket;
		this.portalBackupS3Region = builder.portalBackupS3Region;
		this.backupRestoreMode = builder.backupRestoreMode;
		this.webGISRequestType = builder.webGISRequestType;
		this.portalBlobConnectionJSON = builder.portalBlobConnectionJSON;
		this.portalBlobUrl = builder.portalBlobUrl;
	}

	public WebGISComponent getWebGISComponent() {
		return webGISComponent;
	}

	public boolean isIncludeNoSQLData() {
		return includeNoSQLData;
	}

	public boolean isIncludeSpatioTempData() {
		return includeSpatioTempData;
	}

	public String getSharedFolder() {
		return sharedFolder;
	}

	public JSONObject getWebGISBackupStore() {
		return webGISBackupStore;
	}

	public String getBackupBucket() {
		return backupBucket;
	}

	public String getPortalBackupS3Region() {
		return portalBackupS3Region;
	}

	public BackupRestoreMode getBackupRestoreMode() {
		return backupRestoreMode;
	}

	public WebGISRequestType getWebGISRequestType() {
		return webGISRequestType;
	}

	public JSONObject getPortalBlobConnectionJSON() {
		return portalBlobConnectionJSON;
	}

	public String getPortalBlobUrl() {
		return portalBlobUrl;
	}

	/**
	 * Passes every other field through the Builder. A field added to this class but not chained
	 * here would fall back to its Builder default in the copy.
	 */
	public WebGISDRRequest updateWebGISRequestType(final WebGISRequestType newWebGISRequestType) {
		return new WebGISDRRequest.Builder(this.webGISComponent).sharedFolder(this.sharedFolder).webGISBackupStore(this.webGISBackupStore).includeNoSQLData(this.includeNoSQLData)
				.includeSpatioTempData(this.includeSpatioTempData).backupRestoreMode(this.backupRestoreMode).backupBucket(this.backupBucket).portalBackupS3Region(this.portalBackupS3Region)
				.portalBlobConnectionJSON(this.portalBlobConnectionJSON).portalBlobUrl(this.portalBlobUrl).webGISRequestType(newWebGISRequestType).build();
	}

	public static class Builder {
		private final WebGISComponent webGISComponent;
		/**
		 * Defaults used when a setter is not called: both flags off, empty strings, new empty JSON
		 * objects, FULL mode and CONFIG type.
		 */
		private boolean includeNoSQLData = false;
		private boolean includeSpatioTempData = false;

		private String sharedFolder = "";
		/**
		 * A fresh empty JSONObject per builder, so requests built without this setter do not share
		 * one default object.
		 */
		private JSONObject webGISBackupStore = new JSONObject();
		private String backupBucket = "";
		private String portalBackupS3Region = "";
		private BackupRestoreMode backupRestoreMode = BackupRestoreMode.FULL;
		private WebGISRequestType webGISRequestType = WebGISRequestType.CONFIG;
		private JSONObject portalBlobConnectionJSON = new JSONObject();
		private String portalBlobUrl = "";

		/**
		 * Only PORTAL and SERVER produce a component. A null or any other component type leaves
		 * webGISComponent null, which WebGISDRManager rejects before doing any work.
		 */
		public Builder(final String adminURL, final String adminUser, final String pwd, final ComponentType componentType) {
			super();
			WebGISComponent component = null;
			if (null != componentType) {
				if (componentType == ComponentType.PORTAL) {
					component = new Portal.Builder(adminURL, adminUser, pwd).build();
				}
				if (componentType == ComponentType.SERVER) {
					component = new Server.Builder(adminURL, adminURL, null).adminUser(adminUser).password(pwd).build();
				}
			}
			webGISComponent = component;
		}

		/**
		 * Used by updateWebGISRequestType to keep the same component object in the copy.
		 */
		public Builder(final WebGISComponent webGISComponent) {
			super();
			this.webGISComponent = webGISComponent;
		}

		/**
		 * Each setter returns this so calls can be chained, and a later call to the same setter
		 * overwrites an earlier one.
		 */
		public Builder includeNoSQLData(final boolean includeNoSQLData) {
			this.includeNoSQLData = includeNoSQLData;
			return this;
		}

		public Builder includeSpatioTempData(final boolean includeSpatioTempData) {
			this.includeSpatioTempData = includeSpatioTempData;
			return this;
		}

		public Builder sharedFolder(final String sharedFolder) {
			this.sharedFolder = sharedFolder;
			return this;
		}

		public Builder webGISBackupStore(final JSONObject webGISBackupStore) {
			this.webGISBackupStore = webGISBackupStore;
			return this;
		}

		public Builder backupBucket(final String backupBucket) {
			this.backupBucket = backupBucket;
			return this;
		}

		public Builder portalBackupS3Region(final String portalBackupS3Region) {
			this.portalBackupS3Region = portalBackupS3Region;
			return this;
		}

		public Builder backupRestoreMode(final BackupRestoreMode backupRestoreMode) {
			this.backupRestoreMode = backupRestoreMode;
			return this;
		}

		public Builder webGISRequestType(final WebGISRequestType webGISRequestType) {
			this.webGISRequestType = webGISRequestType;
			return this;
		}

		public Builder portalBlobConnectionJSON(final JSONObject portalBlobConnectionJSON) {
			this.portalBlobConnectionJSON = portalBlobConnectionJSON;
			return this;
		}

		public Builder portalBlobUrl(final String portalBlobUrl) {
			this.portalBlobUrl = portalBlobUrl;
			return this;
		}

		/**
		 * Each call makes a new request, so one builder can produce several requests with the same
		 * values.
		 */
		public WebGISDRRequest build() {
			return new WebGISDRRequest(this);
		}
	}

}
