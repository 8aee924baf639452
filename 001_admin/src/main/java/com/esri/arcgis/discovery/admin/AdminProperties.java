/*
 * Reads one properties file when the class is first initialized and serves its entries by key
 * through a static lookup. The string constants are the key names callers pass to get, and each
 * one is also the literal key expected in the file. The file is resolved through FileUtil relative
 * to this class, parsed into a single shared Properties table, and only read after that. Both a
 * missing file and a missing key surface as RuntimeException, with messages built from
 * AdminLogCode entries.
 */
package com.esri.arcgis.discovery.admin;

import com.esri.arcgis.portal.admin.AdminLogCode;
import com.esri.arcgis.portal.util.FileUtil;

import java.io.InputStream;
import java.util.Properties;

/** Loads and provides access to property file for Admin */
public class AdminProperties {
	/**
	 * Resource name the static initializer passes to FileUtil, and the parameter in the not-found
	 * message.
	 */
	public static final String ADMIN_PROP_FILE = "portal-admin.properties";
	public static final String DEFAULT_HTTP_PORT = "DEFAULT_HTTP_PORT";
	public static final String DEFAULT_HTTPS_PORT = "DEFAULT_HTTPS_PORT";
	public static final String DEFAULT_CLUSTER_NAME = "DEFAULT_CLUSTER_NAME";
	public static final String GERONIMO_VERSION = "GERONIMO_VERSION";

	/**
	 * Timeout keys whose names state minutes; get returns the raw string, so each caller must
	 * parse and range-check the value itself.
	 */
	public static final String MAX_APPSERVER_START_TIME_MINS = "MAX_APPSERVER_START_TIME_MINS";
	public static final String MAX_APPSERVER_STOP_TIME_MINS = "MAX_APPSERVER_STOP_TIME_MINS";
	public static final String MAX_LOCK_WAIT_TIME_MINS = "MAX_LOCK_WAIT_TIME_MINS";
	public static final String MAX_SERVICE_START_TIME_MINS = "MAX_SERVICE_START_TIME_MINS";
	public static final String MAX_SERVICE_STOP_TIME_MINS = "MAX_SERVICE_STOP_TIME_MINS";
	public static final String MAX_PER_SERVICE_STOP_TIME_MINS = "MAX_PER_SERVICE_STOP_TIME_MINS";
	public static final String MAX_SERVICE_GET_STAT_TIME_MINS = "MAX_SERVICE_GET_STAT_TIME_MINS";
	public static final String MAX_REGISTER_SOE_TIME_MINS = "MAX_REGISTER_SOE_TIME_MINS";
	public static final String MAX_UNREGISTER_SOE_TIME_MINS = "MAX_UNREGISTER_SOE_TIME_MINS";
	public static final String MAX_IDENTITY_STORE_UPDATE_TIME_MINS = "MAX_IDENTITY_STORE_UPDATE_TIME_MINS";
	
	public static final String APPSERVER_USER = "APPSERVER_USER";
	public static final String APPSERVER_USER_PWD = "APPSERVER_USER_PWD";
	
	public static final String DC_USERNAME_ATTRIBUTE = "DC_USERNAME_ATTRIBUTE";
	public static final String DC_USERS_CLASS_FILTER = "DC_USERS_CLASS_FILTER";
	public static final String DC_ROLENAME_ATTRIBUTE = "DC_ROLENAME_ATTRIBUTE";
	public static final String DC_GROUPS_CLASS_FILTER = "DC_GROUPS_CLASS_FILTER";
	public static final String DC_MEMBER_ATTRIBUTE_IN_ROLES = "DC_MEMBER_ATTRIBUTE_IN_ROLES";
	public static final String DC_MEMBER_OF_ATTRIBUTE_IN_ROLES = "DC_MEMBER_OF_ATTRIBUTE_IN_ROLES";
	public static final String DC_MEMBER_OF_ATTRIBUTE_IN_USERS = "DC_MEMBER_OF_ATTRIBUTE_IN_USERS";
	
	public static final String DEFAULT_ARCGIS_MESSAGE_VERSION = "DEFAULT_ARCGIS_MESSAGE_VERSION";
	public static final String CURRENT_VERSION = "CURRENT_VERSION";
	public static final String CURRENT_STORE_VERSION = "CURRENT_STORE_VERSION";
	
	/**
	 * Token timeout keys; like all values here they come back unparsed, with no default if absent.
	 */
	public static final String DEFAULT_SHORT_TOKEN_TIMEOUT = "DEFAULT_SHORT_TOKEN_TIMEOUT";
	public static final String DEFAULT_LONG_TOKEN_TIMEOUT = "DEFAULT_LONG_TOKEN_TIMEOUT";
	
	public static final String DEFAULT_UPLOAD_FILE_EXTS_EXLUDE_LIST = "DEFAULT_UPLOAD_FILE_EXTS_EXLUDE_LIST";
	public static final String DEFAULT_UPLOAD_FILE_EXTS_INCLUDE_LIST = "DEFAULT_UPLOAD_FILE_EXTS_INCLUDE_LIST";
	public static final String DEFAULT_UPLOAD_ITEMINFO_WHITELIST = "DEFAULT_UPLOAD_ITEMINFO_WHITELIST";
	
	public static final String SCHEDULER_POLL_INTERVAL = "SCHEDULER_POLL_INTERVAL";
	public static final String SCHEDULER_SCAN_INTERVAL = "SCHEDULER_SCAN_INTERVAL";
	
	public static final String OUTPUT_DIR_PROPERTY_NAMES = "OUTPUT_DIR_PROPERTY_NAMES";
	public static final String VIRTUAL_OUTPUT_DIR_PROPERTY_NAMES = "VIRTUAL_OUTPUT_DIR_PROPERTY_NAMES";
	
	public static final String FULL_VERSION = "FULL_VERSION";
	
	public static final String SYNC_GERONIMO_CONFIG_XML = "SYNC_GERONIMO_CONFIG_XML";
	
	public static final String MAX_CONSECUTIVE_LOGON_FAILURE_ATTEMPTS = "MAX_CONSECUTIVE_LOGON_FAILURE_ATTEMPTS";
	public static final String FAILED_ATTEMPTS_SPAN_TIME_IN_MIN = "FAILED_ATTEMPTS_SPAN_TIME_IN_MIN";
	public static final String LOCKOUT_DURATION_TIME_IN_MIN = "LOCKOUT_DURATION_TIME_IN_MIN";
	public static final String USER_ACCOUNT_LOCKOUT_ENABLED = "USER_ACCOUNT_LOCKOUT_ENABLED";
	
	public static final String ACCEPT_ONLY_TRUSTED_CA_CERTS_LDAP = "ACCEPT_ONLY_TRUSTED_CA_CERTS_LDAP";
	
	public static final String DC_SUPPORT_NESTED_GROUPS = "DC_SUPPORT_NESTED_GROUPS";
	
	public static final String LDAP_CONNECTION_CACHE_TIMEOUT = "LDAP_CONNECTION_CACHE_TIMEOUT";
	
	public static final String AD_BAD_IP_LIST_TIMEOUT_MINS = "AD_BAD_IP_LIST_TIMEOUT_MINS";
	
	public static final String AD_LDAP_CONNECTION_TIMEOUT_MILLS = "AD_LDAP_CONNECTION_TIMEOUT_MILLS";
	
	public static final String DEFAULT_DISK_THRESHOLD_MB_FOR_WARNING_MSG = "DEFAULT_DISK_THRESHOLD_MB_FOR_WARNING_MSG";
	public static final String DEFAULT_DISK_THRESHOLD_MB_FOR_SEVERE_MSG = "DEFAULT_DISK_THRESHOLD_MB_FOR_SEVERE_MSG";
	
	/**
	 * Shared table filled once by the static block below; get relies on it being non-null, which
	 * holds whenever class initialization succeeded.
	 */
	private static Properties properties = null;
	static {
		// Load the file
		try {
			// A null stream is how a missing resource shows up here, so it is checked before any
			// Properties object exists.
			InputStream stream = FileUtil.getFileResourceAsStream(AdminProperties.class, ADMIN_PROP_FILE);
			if (stream == null) {
				// Thrown only to be caught just below and rewrapped, so callers see one exception
				// type for every load failure.
				throw new Exception(AdminLogCode.ADMIN_PROP_FILE_NOT_FOUND.params(ADMIN_PROP_FILE).message());
			}
			properties = new Properties();
			// Properties.load reads the byte stream as ISO 8859-1 key=value lines, so non-Latin-1
			// text needs escapes in the file.
			properties.load(stream);
		}
		catch (Exception e) { throw new RuntimeException(e); }
	}
	
	/** Return the value of the property identified by key.<br><br>
	 * Throws {@link RuntimeException} if key does not exist */
	public static String get(final String key) throws RuntimeException {
		// getProperty alone would return null for an absent key; this check turns that into an
		// exception, e.g. get("FULL_VERSION") with no such line throws a message naming
		// FULL_VERSION. A null key makes the underlying Hashtable throw NullPointerException
		// instead.
		if (!properties.containsKey(key)) {
			throw new RuntimeException(AdminLogCode.ADMIN_MISSING_KEY_PROP.params(key).message());
		}
		// The table has no defaults attached, so a key that passed containsKey always yields its
		// value from the file.
		return properties.getProperty(key);
	}
}
