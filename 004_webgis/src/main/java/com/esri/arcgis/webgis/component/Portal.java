/*
 * Models a portal component and the store where the portal keeps its own backup: a provider kind,
 * bucket and region for bucket storage, or a blob URL and connection for blob storage.
 * setBackupStore sets all five store fields together. toJSON and fromJSON round-trip every field
 * except the blob connection and the password. Builder gives a portal with only an admin URL and
 * account and no public URL.
 */
package com.esri.arcgis.webgis.component;

import com.esri.arcgis.webgis.ComponentType;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.WebGISConstants;

import org.json.JSONObject;

/**
 * The portal of a Web GIS, with the store its own backup goes to (file system, bucket or blob
 * container).
 */
public class Portal extends WebGISComponent {

	/**
	 * Where the portal keeps its own backup.
	 */
	public enum PortalProvider {
		/**
		 * The front controller maps a ProviderType to these constants by name with valueOf, so
		 * every storage provider name needs a constant spelled the same.
		 */
		FileSystem, AmazonS3, AzureBlob
	}

	/**
	 * These five fields change only through setBackupStore, which replaces them all at once.
	 */
	private PortalProvider portalProvider;
	private String backupBucket;
	private String portalBackupS3Region;
	private JSONObject portalBlobConnectionJSON;
	private String portalBlobUrl;

	private Portal(String adminURL, String publicURL, String user, String pwd) {
		super(adminURL, publicURL, user, pwd);
	}

	/**
	 * Reads a portal written by {@link #toJSON()}.
	 */
	public static Portal fromJSON(JSONObject json) {
		// The password is read under PORTAL_PASSWORD, but toJSON never writes it, so a portal read
		// back from toJSON output has a null password.
		Portal portal = new Portal(json.optString(WebGISConstants.PORTAL_ADMIN_URL_NAME, null), json.optString(WebGISConstants.PUBLIC_PORTAL_URL_NAME, null),
				json.optString(WebGISConstants.PORTAL_USENAME, null), json.optString(WebGISConstants.PORTAL_PASSWORD, null));
		portal.readBackupSettings(json);
		String provider = json.optString(WebGISConstants.PORTAL_PROVIDER_TYPE, null);
		// The blob connection is passed as null because toJSON leaves it out. A provider name that
		// matches no constant makes valueOf throw an IllegalArgumentException.
		portal.setBackupStore(provider == null ? null : PortalProvider.valueOf(provider), json.optString(WebGISConstants.PORTAL_BACKUP_BUCKET_NAME, null),
				json.optString(WebGISConstants.PORTAL_BACKUP_REGION_NAME, null), null, json.optString(WebGISConstants.PORTAL_BACKUP_BLOB_URL, null));
		return portal;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.PORTAL;
	}

	/**
	 * Every argument overwrites its field, so passing null clears that part of the store.
	 */
	public void setBackupStore(PortalProvider portalProvider, String backupBucket, String portalBackupS3Region, JSONObject portalBlobConnectionJSON, String portalBlobUrl) {
		this.portalProvider = portalProvider;
		this.backupBucket = backupBucket;
		this.portalBackupS3Region = portalBackupS3Region;
		this.portalBlobConnectionJSON = portalBlobConnectionJSON;
		this.portalBlobUrl = portalBlobUrl;
	}

	public PortalProvider getPortalProvider() {
		return portalProvider;
	}

	public String getBackupBucket() {
		return backupBucket;
	}

	public String getPortalBackupS3Region() {
		return portalBackupS3Region;
	}

	public JSONObject getPortalBlobConnectionJSON() {
		return portalBlobConnectionJSON;
	}

	public String getPortalBlobUrl() {
		return portalBlobUrl;
	}

	/**
	 * Leaves out the blob connection, which holds the account key.
	 */
	@Override
	public JSONObject toJSON() {
		JSONObject json = super.toJSON();
		json.putOpt(WebGISConstants.PUBLIC_PORTAL_URL_NAME, getPublicUrl());
		json.putOpt(WebGISConstants.PORTAL_PROVIDER_TYPE, portalProvider == null ? null : portalProvider.name());
		json.putOpt(WebGISConstants.PORTAL_BACKUP_BUCKET_NAME, backupBucket);
		json.putOpt(WebGISConstants.PORTAL_BACKUP_REGION_NAME, portalBackupS3Region);
		json.putOpt(WebGISConstants.PORTAL_BACKUP_BLOB_URL, portalBlobUrl);
		return json;
	}

	/**
	 * The portal is built with a null public URL, so getPublicUrl and getMappingUrl return null
	 * and toJSON omits the public URL key.
	 */
	public static class Builder {
		private final String adminURL;
		private final String user;
		private final String pwd;

		public Builder(String adminURL, String user, String pwd) {
			this.adminURL = adminURL;
			this.user = user;
			this.pwd = pwd;
		}

		public Portal build() {
			return new Portal(adminURL, null, user, pwd);
		}
	}
}
