package com.esri.arcgis.webgis;

import com.esri.arcgis.webgis.util.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One component of a Web GIS (portal, server or data store): its URLs, administrator account, backup
 * location and mode, and web-tier authentication settings.
 */
public abstract class WebGISComponent {

	private final String adminUrl;
	private final String publicUrl;
	private final String username;
	private final String password;
	private String backupLocation;
	private BackupRestoreMode backupRestoreMode;
	/**
	 * This is not written by toJSON(), so a component read back from JSON has none.
	 */
	private WebAuthConfiguration webAuthConfiguration;

	protected WebGISComponent(String adminUrl, String publicUrl, String username, String password) {
		this.adminUrl = adminUrl;
		this.publicUrl = publicUrl;
		this.username = username;
		this.password = password;
	}

	public abstract ComponentType getComponentType();

	/**
	 * This is the component type's display name. It appears as the first argument of most
	 * messages.
	 */
	public String getProductName() {
		return getComponentType().getName();
	}

	public String getAdminUrl() {
		return adminUrl;
	}

	public String getPublicUrl() {
		return publicUrl;
	}

	/**
	 * The URL that pairs this component with its counterpart in another configuration.
	 */
	public String getMappingUrl() {
		return publicUrl;
	}

	public String getBackupLocation() {
		return backupLocation;
	}

	public void setBackupLocation(String backupLocation) {
		this.backupLocation = backupLocation;
	}

	public BackupRestoreMode getBackupRestoreMode() {
		return backupRestoreMode;
	}

	public void setBackupRestoreMode(BackupRestoreMode backupRestoreMode) {
		this.backupRestoreMode = backupRestoreMode;
	}

	public WebAuthConfiguration getWebAuthConfiguration() {
		return webAuthConfiguration;
	}

	public void setWebAuthConfiguration(WebAuthConfiguration webAuthConfiguration) {
		this.webAuthConfiguration = webAuthConfiguration;
	}

	/**
	 * Posts the administrator's user name and password to the URL and returns the token of the reply,
	 * or null when there is no reply or no token.
	 */
	public String generateToken(String url) throws IOException {
		// The reply's "token" field is read. A missing reply or a missing field both give null, so
		// callers must check for null.
		Map<String, String> params = new HashMap<>();
		params.put(WebGISConstants.PORTAL_USENAME, username);
		params.put(WebGISConstants.PORTAL_PASSWORD, password);
		JSONObject reply = HttpUtil.httpPost(url, params, new HashMap<>());
		return reply == null ? null : reply.optString("token", null);
	}

	/**
	 * The set values under the JSON names of {@link WebGISConstants}; the password is never written.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// putOpt leaves out null values rather than writing JSON null. readBackupSettings reads an
		// absent name back as null, so unset fields survive a round trip.
		json.putOpt(WebGISConstants.WEBGIS_ADMINURL, adminUrl);
		json.putOpt(WebGISConstants.PORTAL_USENAME, username);
		json.putOpt(WebGISConstants.WEBGIS_LOCATION, backupLocation);
		// The mode is stored by its enum name, so renaming a constant makes JSON written earlier
		// unreadable.
		json.putOpt(WebGISConstants.WEBGIS_BACKUP_RESTORE_MODE, backupRestoreMode == null ? null : backupRestoreMode.name());
		return json;
	}

	/**
	 * Reads the backup location and mode written by {@link #toJSON()}.
	 */
	protected void readBackupSettings(JSONObject json) {
		backupLocation = json.optString(WebGISConstants.WEBGIS_LOCATION, null);
		String mode = json.optString(WebGISConstants.WEBGIS_BACKUP_RESTORE_MODE, null);
		// valueOf is case-sensitive and throws IllegalArgumentException for a name that is not a
		// constant.
		backupRestoreMode = mode == null ? null : BackupRestoreMode.valueOf(mode);
	}
}
