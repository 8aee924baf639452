/*
 * Gathers the fixed strings and numbers the program shares: file names and an extension, key names
 * for site, portal, server and data store entries, backup store settings for Amazon S3 and Azure
 * Blob storage, and web authentication keys, plus a thread count and one mutable counter. Callers
 * read every member statically, and the private constructor keeps the class from ever being
 * instantiated. Several constants in different groups carry the same value, so a lookup made with
 * one of them also matches entries written under another.
 */
package com.esri.arcgis.webgis;

/**
 * Holds only compile-time String and int constants, apart from the mutable counter, so javac
 * copies their values into every class that uses them. After changing a value, recompile the
 * callers too, or they keep the old one.
 */
public class WebGISConstants {
	/**
	 * Kept as plain text, so comparing versions by string order misleads once a part reaches two
	 * digits, e.g. "10.10" sorts before "10.7.1" because '1' is less than '7'.
	 */
	public static final String CURRENT_VERSION = "10.7.1";
	/**
	 * The extension carries its leading dot, so it is appended straight to a base name: "site"
	 * plus this gives "site.webgissite".
	 */
	public static final String WEBGIS_BACKUP_EXTENSION = ".webgissite";
	public static final String WEBGIS_CONFIG_FILE = "webgis-config.json";
	public static final String CLOUD_REGIONS_FILE = "regionsforcloudstorage.dat";
	/**
	 * Cloud object paths always use "/" whatever the local file separator is, e.g.
	 * CLOUD_BACKUP_FOLDER_NAME + this + "a" gives "webgisdr-backup/a".
	 */
	public static final String CLOUD_DELIMITER = "/";
	/**
	 * CLOUD_BACKUP_FOLDER_NAME already contains this character, so splitting a joined name on it
	 * also splits that folder name into two parts.
	 */
	public static final String FILE_NAME_DELIMITER = "-";
	public static final String PROVIDER = "provider";
	public static final String CONNECTION_STRING = "connectionString";
	public static final String CLOUD_BACKUP_FOLDER_NAME = "webgisdr-backup";
	/**
	 * Unlike the other keys this value contains a space, so it only matches when written with that
	 * space.
	 */
	public static final String SERVER_SERVICE_URL = "service URL";
	public static final String AMAZON_S3_BUCKET = "bucket";
	public static final String AMAZON_S3_REGION = "region";

	public static final String WEBGIS_PORTAL_JSON_NAME = "portals";
	public static final String WEBGIS_SERVER_JSON_NAME = "servers";
	public static final String WEBGIS_DATASTORE_JSON_NAME = "dataStores";
	public static final String WEBGIS_LOCATION = "location";
	public static final String WEBGIS_TIMESTAMP = "baseBackupTimeStamp";
	public static final String WEBGIS_BACKUP_RESTORE_MODE = "mode";
	public static final String WEBGIS_STATUS = "status";
	/**
	 * The value "adminURL" is shared with PORTAL_ADMIN_URL_NAME, SERVER_ADMIN_URL_NAME and
	 * DATASTORE_ADMIN_URL_NAME, so all four name one key.
	 */
	public static final String WEBGIS_ADMINURL = "adminURL";
	public static final String WEBGIS_MESSAGE = "message";
	public static final String WEBGIS_TOTAL_TIME = "totalTime";
	public static final String WEBGIS_VERSION = "version";
	public static final String WEBGIS_DETAILS = "details";

	// Common information
	public static final String SHARED_FOLDER = "SHARED_LOCATION";
	/**
	 * From here to AZURE_BLOB_BACKUP_NAME each value equals its constant's own name, except
	 * INCLUDE_NOSQL_DATA; these upper-case keys are separate strings from the camel-case keys
	 * further down.
	 */
	public static final String BACKUP_STORE = "BACKUP_STORE";

	// Add the Portal registration related information
	public static final String PORTAL_ADMIN_URL = "PORTAL_ADMIN_URL";
	public static final String PORTAL_ADMIN_USERNAME = "PORTAL_ADMIN_USERNAME";
	public static final String PORTAL_ADMIN_PASSWORD = "PORTAL_ADMIN_PASSWORD";
	/**
	 * Each *_ENCRYPTED key except S3_ENCRYPTED (the flag of S3_SECRETKEY) sits beside the plain key
	 * it describes, so the password or account key and its encryption flag are read as a pair.
	 */
	public static final String PORTAL_ADMIN_PASSWORD_ENCRYPTED = "PORTAL_ADMIN_PASSWORD_ENCRYPTED";
	public static final String IS_PORTAL_PKI_AUTHENTICATED = "IS_PORTAL_PKI_AUTHENTICATED";
	public static final String PORTAL_CLIENT_CERTIFICATE_FILE_PATH = "PORTAL_CLIENT_CERTIFICATE_FILE_PATH";
	public static final String PORTAL_CLIENT_CERTIFICATE_PASSWORD = "PORTAL_CLIENT_CERTIFICATE_PASSWORD";
	public static final String PORTAL_CLIENT_CERTIFICATE_PASSWORD_ENCRYPTED = "PORTAL_CLIENT_CERTIFICATE_PASSWORD_ENCRYPTED";
	/**
	 * The key string is INCLUDE_SCENE_TILE_CACHES, not the constant's name, so searching for the
	 * literal key will not lead to this constant by name.
	 */
	public static final String INCLUDE_NOSQL_DATA = "INCLUDE_SCENE_TILE_CACHES";
	public static final String INCLUDE_SPATIOTEMPORAL_DATA = "INCLUDE_SPATIOTEMPORAL_DATA";
	public static final String BACKUP_RESTORE_MODE = "BACKUP_RESTORE_MODE";
	public static final String BACKUP_STORE_PROVIDER = "BACKUP_STORE_PROVIDER";
	public static final String BACKUP_LOCATION = "BACKUP_LOCATION";

	/**** Amazon S3 ****/
	public static final String PORTAL_BACKUP_S3_BUCKET = "PORTAL_BACKUP_S3_BUCKET";
	public static final String PORTAL_BACKUP_S3_REGION = "PORTAL_BACKUP_S3_REGION";
	/**** Azure Blob ****/
	public static final String PORTAL_BACKUP_BLOB_ACCOUNT_NAME = "PORTAL_BACKUP_BLOB_ACCOUNT_NAME";
	public static final String PORTAL_BACKUP_BLOB_ACCOUNT_KEY = "PORTAL_BACKUP_BLOB_ACCOUNT_KEY";
	public static final String PORTAL_BACKUP_BLOB_ACCOUNT_KEY_ENCRYPTED = "PORTAL_BACKUP_BLOB_ACCOUNT_KEY_ENCRYPTED";
	public static final String PORTAL_BACKUP_BLOB_ACCOUNT_ENDPOINT_SUFFIX = "PORTAL_BACKUP_BLOB_ACCOUNT_ENDPOINT_SUFFIX";
	public static final String PORTAL_BACKUP_BLOB_CONTAINER_NAME = "PORTAL_BACKUP_BLOB_CONTAINER_NAME";
	public static final String PORTAL_BACKUP_BLOB_ENDPOINT_URL = "PORTAL_BACKUP_BLOB_ENDPOINT_URL";

	// Backup Store Credentials information: Amazon S3 related information
	public static final String S3_ACCESSKEY = "S3_ACCESSKEY";
	public static final String S3_SECRETKEY = "S3_SECRETKEY";
	public static final String S3_BUCKET = "S3_BUCKET";
	public static final String S3_CREDENTIALTYPE = "S3_CREDENTIALTYPE";
	public static final String S3_REGION = "S3_REGION";
	public static final String S3_BACKUP_NAME = "S3_BACKUP_NAME";

	// Backup Store information: Azure Blob related information
	public static final String AZURE_BLOB_ACCOUNT_NAME = "AZURE_BLOB_ACCOUNT_NAME";
	public static final String AZURE_BLOB_ACCOUNT_KEY = "AZURE_BLOB_ACCOUNT_KEY";
	public static final String AZURE_BLOB_ACCOUNT_KEY_ENCRYPTED = "AZURE_BLOB_ACCOUNT_KEY_ENCRYPTED";
	public static final String AZURE_BLOB_ACCOUNT_ENDPOINT_SUFFIX = "AZURE_BLOB_ACCOUNT_ENDPOINT_SUFFIX";
	public static final String AZURE_BLOB_CONTAINER_NAME = "AZURE_BLOB_CONTAINER_NAME";
	public static final String AZURE_BLOB_ENDPOINT_URL = "AZURE_BLOB_ENDPOINT_URL";
	public static final String AZURE_BLOB_BACKUP_NAME = "AZURE_BLOB_BACKUP_NAME";

	public static final String CLOUD_REGIONS = "regions";
	public static final String CLOUD_ID = "id";
	public static final String CLOUD_NAME = "name";
	public static final String CLOUD_ENDPOINT = "s3endpoint";

	public static final String FULL_BACKUP_TIMESTAMP = "fullBackupTimeStamp";
	public static final String FULL_RESTORE_TIMESTAMP = "fullRestoreTimeStamp";
	public static final String BACKUP_TIMESTAMP = "backupTimeStamp";
	/**
	 * Same value as DATASTORE_BACKUP_FILE_NAME, so both constants name one key.
	 */
	public static final String BACKUP_NAME = "backupName";

	// Portal related constants
	public static final String PUBLIC_PORTAL_URL_NAME = "publicPortalURL";
	public static final String PRIVATE_PORTAL_URL_NAME="privatePortalURL";
	public static final String PRIMARY_MACHINE_URL_NAME = "primaryMachineURL";
	public static final String PORTAL_ADMIN_URL_NAME = "adminURL";
	/**
	 * The value matches SERVER_USENAME, and PORTAL_PASSWORD matches SERVER_PASSWORD.
	 */
	public static final String PORTAL_USENAME = "username";
	public static final String PORTAL_PASSWORD = "password";
	public static final String PORTAL_PROVIDER_TYPE = "providerType";
	public static final String PORTAL_BACKUP_BUCKET_NAME = "backupBucket";
	public static final String PORTAL_BACKUP_REGION_NAME = "backupRegion";
	/**
	 * The value is spelled with three n's and only matches when written exactly so.
	 */
	public static final String PORTAL_BACKUP_BLOB_CONNECTION = "blobConnnection";
	public static final String PORTAL_BACKUP_BLOB_URL = "blobUrl";
	/**
	 * These equal AZURE_ACCOUNT_KEY, AZURE_ACCOUNT_NAME, CREDENTIAL_TYPE_KEY and
	 * AZURE_ACCOUNT_ENDPOINT respectively.
	 */
	public static final String PORTAL_BLOB_ACCOUNT_KEY = "accountKey";
	public static final String PORTAL_BLOB_ACCOUNT_NAME = "accountName";
	public static final String PORTAL_BLOB_CREDENTIALTYPE = "credentialType";
	public static final String PORTAL_BLOB_ACCOUNT_ENDPOINT = "accountEndpoint";
	public static final String PORTAL_BLOB_IS_ACCOUNT_KEY_ENCRYPTED = "isEncrypted";

	// Server related constants
	public static final String PUBLIC_SERVER_URL_NAME = "serverURL";
	public static final String SERVER_ADMIN_URL_NAME = "adminURL";
	public static final String IS_HOSTED_SERVER = "isHosted";
	public static final String SERVER_USENAME = "username";
	public static final String SERVER_PASSWORD = "password";
	/**
	 * SERVER_ID, DATASTORE_ID and CLOUD_ID all hold "id", and SERVER_VERSION equals
	 * WEBGIS_VERSION.
	 */
	public static final String SERVER_ID = "id";
	public static final String SERVER_VERSION = "version";
	public static final String SERVER_FUNCTION = "serverFunction";

	// DataStore related constants
	public static final String DATASTORE_REGISTERED_SERVER_URL_NAME = "serverURL";
	public static final String DATASTORE_ADMIN_URL_NAME = "adminURL";
	public static final String DATASTORE_ROLE_NAME = "role";
	public static final String DATASTORE_BACKUP_FOLDER_NAME = "backupLoc";
	public static final String DATASTORE_BACKUP_FILE_NAME = "backupName";
	public static final String DATASTORE_INCLUDE_NOSQLDATA_NAME = "includeNoSQLData";
	public static final String DATASTORE_SPATIOTEMPORAL_DATA_NAME = "includeSpatioTempData";
	public static final String DATASTORE_JSON_KEY_NAME = "dataStore";
	public static final String DATASTORE_STAGING_FOLDER_NAME = "stagingDir";
	public static final String DATASTORE_ID = "id";
	public static final String DATASTORE_STORE_TYPES = "storeTypes";
	public static final String DATASTORE_ANCESTORS = "ancestors";
	public static final String DATASTORE_RELATIONAL = "relational";
	public static final String DATASTORE_TILECACHE = "tileCache";
	public static final String DATASTORE_SPATIOTEMPORAL = "spatioTemporal";
	public static final String DATASTORE_DS_FEATURE = "dsFeature";
	public static final String DATASTORE_STORE_TYPE = "storeType";
	public static final String DATASTORE_MACHINES = "machines";
	/**
	 * Same value as CLOUD_NAME.
	 */
	public static final String DATASTORE_SNAPSHOT_NAME = "name";
	public static final String DATASTORE_SNAPSHOT_TYPE_NAME = "type";
	/**
	 * The two snapshot type values start with a capital letter, unlike the camel-case keys around
	 * them.
	 */
	public static final String DATASTORE_FULL_SNAPSHOT = "FullSnapshot";
	public static final String DATASTORE_INCREMENTAL_SNAPSHOT = "IncrementalSnapshot";

	// S3 related constants
	public static final String S3_CREDENTIAL_TYPE_IAMROLE = "IAMRole";
	public static final String S3_CREDENTIAL_TYPE_ACCESSKEY = "accessKey";
	public static final String S3_ENCRYPTED = "S3_ENCRYPTED";
	public static final String CREDENTIAL_TYPE_KEY = "credentialType";
	public static final String AWS_ACCESS_KEY_ID = "accessKeyId";
	public static final String AWS_SECRET_KEY = "secretAccessKey";
	public static final String AWS_REGION = "region";
	public static final String BUCKET_NAME = "bucketName";
	public static final String REGIONS_FILE = "regionsFile";

	// Azure related constants
	public static final String AZURE_ACCOUNT_KEY_NAME = "AccountKey";
	public static final String AZURE_ACCOUNT_NAME_NAME = "AccountName";
	/**
	 * A host suffix with no leading dot; the blob host for account "a" is "a.blob." plus this,
	 * giving "a.blob.core.windows.net".
	 */
	public static final String AZURE_DEFAULT_DNS = "core.windows.net";
	public static final String AZURE_ENDPOINT_SUFFIX_NAME = "EndpointSuffix";
	public static final String AZURE_BLOB_ENDPOINT_NAME = "BlobEndpoint";
	public static final String AZURE_DEFAULT_ENDPOINTS_PROTOCOL_NAME = "DefaultEndpointsProtocol";
	/**
	 * Lower-case-initial names, distinct strings from the capitalised connection string fields
	 * above.
	 */
	public static final String AZURE_ACCOUNT_KEY = "accountKey";
	public static final String AZURE_ACCOUNT_NAME = "accountName";
	public static final String AZURE_ACCOUNT_ENDPOINT = "accountEndpoint";
	public static final String AZURE_CONTAINER_NAME = "container";
	public static final String AZURE_BLOB_ENDPOINT = "blobEndpoint";

	// Web Authentication & PKI Authentication constants
	public static final String WebAuthSchemeType = "WebAuthSchemeType";
	public static final String WebAuthUsername = "WebAuthUsername";
	public static final String WebAuthPassword = "WebAuthPassword";
	public static final String WebAuthDomain = "WebAuthDomain";
	public static final String WebAuthCertificateFilePath = "WebAuthCertificateFilePath";
	public static final String WebAuthCertPassword = "WebAuthCertPassword";

	/**
	 * A fixed count, not derived from the number of available processors, so it stays eight on any
	 * machine.
	 */
	public static final int NUM_THREADS = 8;

	/**
	 * Not final, so unlike every other member it is read at run time, starts at 0 on each start of
	 * the JVM and is shared by all code in that JVM.
	 */
	public static int counter = 0;

	private WebGISConstants() {
		// Throwing here means even a reflective call cannot create an instance; the members are
		// all static and need none.
		throw new AssertionError();
	}
}
