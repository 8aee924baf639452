/*
 * Builds a portal backup/restore request, either from a properties file or from given values. The
 * file path reads keys with value and secret, turns them into an optional backup-store JSON, an
 * optional portal blob connection and an optional PKI setting, and passes everything to the long
 * create. The create overloads set only the non-null values on WebGISDRRequest.Builder and then
 * attach the web authentication to the request's component.
 */
package com.esri.arcgis.webgis.service.impl;

import com.esri.arcgis.portal.util.Cryptographer;
import com.esri.arcgis.webgis.BackupRestoreMode;
import com.esri.arcgis.webgis.ComponentType;
import com.esri.arcgis.webgis.Messages;
import com.esri.arcgis.webgis.WebAuthConfiguration;
import com.esri.arcgis.webgis.WebGISConstants;
import com.esri.arcgis.webgis.WebGISException;
import com.esri.arcgis.webgis.storageservice.ProviderType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Makes backup/restore requests from a properties file or from given values.
 */
public final class WebGISDRRequestFactory {

	/**
	 * The class has only static methods and is never instantiated.
	 */
	private WebGISDRRequestFactory() {
	}

	/**
	 * Reads the portal request of a properties file (keys of {@link WebGISConstants}); values whose
	 * {@code *_ENCRYPTED} key is true are decrypted by the shared cryptographer. An S3 backup store
	 * needs the regions file.
	 */
	public static WebGISDRRequest createFromConfigFile(String configFile, String regionsFile) throws Exception {
		File file = new File(configFile);
		// isFile is false both for a missing path and for a directory, so both give
		// FILE_NOT_EXISTS.
		if (!file.isFile()) {
			throw new WebGISException(Messages.FILE_NOT_EXISTS.getMessage(configFile));
		}
		Properties props = new Properties();
		// The try-with-resources closes the stream even when load fails. Properties.load reads
		// key=value lines.
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		}

		// With no provider key the store stays null and the request keeps its default store.
		JSONObject store = null;
		String provider = value(props, WebGISConstants.BACKUP_STORE_PROVIDER);
		if (provider != null) {
			ProviderType type = ProviderType.fromValue(provider);
			store = new JSONObject().put(WebGISConstants.PROVIDER, type.name());
			// A file-system store carries only its location, and a blank location leaves that key
			// out.
			if (type == ProviderType.FileSystem) {
				store.putOpt(WebGISConstants.WEBGIS_LOCATION, value(props, WebGISConstants.BACKUP_LOCATION));
			} else if (type == ProviderType.AmazonS3) {
				// The regions file is checked before any bucket key is read. A null regionsFile
				// gives a message that reads "null".
				if (regionsFile == null || !new File(regionsFile).isFile()) {
					throw new WebGISException(Messages.FILE_NOT_EXISTS.getMessage(regionsFile));
				}
				// Each putOpt skips a null value, so a missing or blank property leaves its JSON
				// name out. The regions file path is always written.
				store.putOpt(WebGISConstants.CREDENTIAL_TYPE_KEY, value(props, WebGISConstants.S3_CREDENTIALTYPE))
						.putOpt(WebGISConstants.AWS_ACCESS_KEY_ID, value(props, WebGISConstants.S3_ACCESSKEY))
						.putOpt(WebGISConstants.AWS_SECRET_KEY, secret(props, WebGISConstants.S3_SECRETKEY, WebGISConstants.S3_ENCRYPTED))
						.putOpt(WebGISConstants.BUCKET_NAME, value(props, WebGISConstants.S3_BUCKET))
						.putOpt(WebGISConstants.AWS_REGION, value(props, WebGISConstants.S3_REGION))
						.putOpt(WebGISConstants.BACKUP_NAME, value(props, WebGISConstants.S3_BACKUP_NAME))
						.put(WebGISConstants.REGIONS_FILE, regionsFile);
			} else {
				// Every provider that is neither FileSystem nor AmazonS3 gets these blob settings.
				store.putOpt(WebGISConstants.AZURE_ACCOUNT_NAME, value(props, WebGISConstants.AZURE_BLOB_ACCOUNT_NAME))
						.putOpt(WebGISConstants.AZURE_ACCOUNT_KEY, secret(props, WebGISConstants.AZURE_BLOB_ACCOUNT_KEY, WebGISConstants.AZURE_BLOB_ACCOUNT_KEY_ENCRYPTED))
						.putOpt(WebGISConstants.AZURE_ACCOUNT_ENDPOINT, value(props, WebGISConstants.AZURE_BLOB_ACCOUNT_ENDPOINT_SUFFIX))
						.putOpt(WebGISConstants.AZURE_CONTAINER_NAME, value(props, WebGISConstants.AZURE_BLOB_CONTAINER_NAME))
						.putOpt(WebGISConstants.AZURE_BLOB_ENDPOINT, value(props, WebGISConstants.AZURE_BLOB_ENDPOINT_URL))
						.putOpt(WebGISConstants.BACKUP_NAME, value(props, WebGISConstants.AZURE_BLOB_BACKUP_NAME));
			}
		}

		JSONObject blobConnection = null;
		// The connection exists only when the account name is set. The key, endpoint suffix and
		// container are optional.
		if (value(props, WebGISConstants.PORTAL_BACKUP_BLOB_ACCOUNT_NAME) != null) {
			blobConnection = new JSONObject().put(WebGISConstants.PORTAL_BLOB_ACCOUNT_NAME, value(props, WebGISConstants.PORTAL_BACKUP_BLOB_ACCOUNT_NAME))
					.putOpt(WebGISConstants.PORTAL_BLOB_ACCOUNT_KEY, secret(props, WebGISConstants.PORTAL_BACKUP_BLOB_ACCOUNT_KEY, WebGISConstants.PORTAL_BACKUP_BLOB_ACCOUNT_KEY_ENCRYPTED))
					.putOpt(WebGISConstants.PORTAL_BLOB_ACCOUNT_ENDPOINT, value(props, WebGISConstants.PORTAL_BACKUP_BLOB_ACCOUNT_ENDPOINT_SUFFIX))
					.putOpt(WebGISConstants.AZURE_CONTAINER_NAME, value(props, WebGISConstants.PORTAL_BACKUP_BLOB_CONTAINER_NAME));
		}

		WebAuthConfiguration webAuth = null;
		// parseBoolean is true only for "true" in any case, so a missing or misspelt flag means no
		// PKI setting.
		if (Boolean.parseBoolean(value(props, WebGISConstants.IS_PORTAL_PKI_AUTHENTICATED))) {
			// PKI carries only the certificate path and its password. The user, password and
			// domain stay null.
			webAuth = new WebAuthConfiguration("PKI", null, null, null, value(props, WebGISConstants.PORTAL_CLIENT_CERTIFICATE_FILE_PATH),
					secret(props, WebGISConstants.PORTAL_CLIENT_CERTIFICATE_PASSWORD, WebGISConstants.PORTAL_CLIENT_CERTIFICATE_PASSWORD_ENCRYPTED));
		}

		// Upper-casing with Locale.ROOT lets "full" match FULL. A name that matches no constant
		// makes valueOf throw an IllegalArgumentException.
		String mode = value(props, WebGISConstants.BACKUP_RESTORE_MODE);
		// The component type is always PORTAL, whatever the file holds.
		return create(value(props, WebGISConstants.SHARED_FOLDER), store, value(props, WebGISConstants.PORTAL_ADMIN_URL), value(props, WebGISConstants.PORTAL_ADMIN_USERNAME),
				secret(props, WebGISConstants.PORTAL_ADMIN_PASSWORD, WebGISConstants.PORTAL_ADMIN_PASSWORD_ENCRYPTED),
				Boolean.parseBoolean(value(props, WebGISConstants.INCLUDE_NOSQL_DATA)), Boolean.parseBoolean(value(props, WebGISConstants.INCLUDE_SPATIOTEMPORAL_DATA)),
				ComponentType.PORTAL, mode == null ? null : BackupRestoreMode.valueOf(mode.toUpperCase(Locale.ROOT)),
				value(props, WebGISConstants.PORTAL_BACKUP_S3_BUCKET), value(props, WebGISConstants.PORTAL_BACKUP_S3_REGION), blobConnection,
				value(props, WebGISConstants.PORTAL_BACKUP_BLOB_ENDPOINT_URL), webAuth);
	}

	/**
	 * A request of the given values; null values keep the request's defaults.
	 */
	public static WebGISDRRequest create(String sharedFolder, JSONObject webGISBackUpStorageJSON, String adminURL, String adminUser, String adminPassword,
			boolean includeNoSQLData, boolean includeSpatioTempData, ComponentType componentType, BackupRestoreMode backupRestoreMode, String backupBucket,
			String portalBackupS3Region, JSONObject portalBlobConnectionJSON, String portalBlobUrl, WebAuthConfiguration webAuthConfiguration) {
		// The two data flags are always set, while each nullable value below is set only when
		// given.
		WebGISDRRequest.Builder builder = new WebGISDRRequest.Builder(adminURL, adminUser, adminPassword, componentType).includeNoSQLData(includeNoSQLData)
				.includeSpatioTempData(includeSpatioTempData);
		if (sharedFolder != null) {
			builder.sharedFolder(sharedFolder);
		}
		if (webGISBackUpStorageJSON != null) {
			builder.webGISBackupStore(webGISBackUpStorageJSON);
		}
		if (backupRestoreMode != null) {
			builder.backupRestoreMode(backupRestoreMode);
		}
		if (backupBucket != null) {
			builder.backupBucket(backupBucket);
		}
		if (portalBackupS3Region != null) {
			builder.portalBackupS3Region(portalBackupS3Region);
		}
		if (portalBlobConnectionJSON != null) {
			builder.portalBlobConnectionJSON(portalBlobConnectionJSON);
		}
		if (portalBlobUrl != null) {
			builder.portalBlobUrl(portalBlobUrl);
		}
		// The web authentication goes onto the built component, not into the builder.
		return withWebAuth(builder.build(), webAuthConfiguration);
	}

	/**
	 * A request with only the component's address and account; the rest keeps the request's defaults.
	 */
	public static WebGISDRRequest create(String adminURL, String adminUser, String adminPassword, ComponentType componentType, WebAuthConfiguration webAuthConfiguration) {
		// Nothing beyond the address, account and type is set, so the store, folder and mode take
		// the builder's defaults.
		return withWebAuth(new WebGISDRRequest.Builder(adminURL, adminUser, adminPassword, componentType).build(), webAuthConfiguration);
	}

	private static WebGISDRRequest withWebAuth(WebGISDRRequest request, WebAuthConfiguration webAuthConfiguration) {
		// The setter runs even with a null configuration, which clears any web authentication
		// already on the component.
		if (request.getWebGISComponent() != null) {
			request.getWebGISComponent().setWebAuthConfiguration(webAuthConfiguration);
		}
		return request;
	}

	/** The trimmed value of the key, or null when it is absent or blank. */
	private static String value(Properties props, String key) {
		String value = props.getProperty(key);
		// For example, "  " gives null and " a " gives "a".
		return StringUtils.isBlank(value) ? null : value.trim();
	}

	/** The value of the key, decrypted when its {@code *_ENCRYPTED} key is true. */
	private static String secret(Properties props, String key, String encryptedKey) {
		String value = value(props, key);
		// The value is decrypted only when it is present and its encrypted flag parses as true. A
		// new Cryptographer is made on each such call.
		return value != null && Boolean.parseBoolean(value(props, encryptedKey)) ? new Cryptographer().decrypt(value) : value;
	}
}
