/*
 * Loads a properties file of named SQL statements from the classpath once, when the class is first
 * initialized, and serves them by key through get. The public constants are the key names, and
 * each constant's value is identical to its own name, so callers pass a constant to get and
 * receive the SQL text stored under that key. The static block must finish before get can work.
 * Because the block rethrows every failure as an unchecked exception, a missing or unreadable file
 * makes the class unusable rather than leaving it half-loaded. The resource path and the file name
 * used in the error message both come from decode.
 */
package com.esri.arcgis.portal.admin.core.client;

import com.esri.arcgis.portal.admin.AdminLogCode;
import com.esri.arcgis.discovery.admin.AdminProperties;
import com.esri.arcgis.portal.util.FileUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Every member is static, so all callers share the one loaded Properties table and an instance
 * carries no state of its own.
 */
public class GWSQLProperties {

	public static final String GWSQL_PROP_FILE = "gw-sql.properties";
	/**
	 * Key names for get. The string value is what is looked up in the loaded file, so renaming a
	 * constant is harmless, but changing its value needs the same change to the entry in the file.
	 */
	public static final String INSERT_USER_SQL = "INSERT_USER_SQL";
	public static final String UPDATE_USER_SQL = "UPDATE_USER_SQL";
	public static final String INSERT_USER_USAGE_SQL = "INSERT_USER_USAGE_SQL";
	public static final String GET_USERS_IN_ROLE_SQL = "GET_USERS_IN_ROLE_SQL";
	/**
	 * The TIMESTAMP variants are separate keys beside their plain counterparts. The file needs its
	 * own entry for each one, because get looks up every key independently.
	 */
	public static final String GET_USERS_IN_ROLE_TIMESTAMP_SQL = "GET_USERS_IN_ROLE_TIMESTAMP_SQL";
	public static final String GET_USERS_IN_LEVEL_SQL = "GET_USERS_IN_LEVEL_SQL";
	public static final String GET_USERS_IN_LEVEL_TIMESTAMP_SQL = "GET_USERS_IN_LEVEL_TIMESTAMP_SQL";
	public static final String GET_GROUPS_SQL = "GET_GROUPS_SQL";
	public static final String GET_GROUPS_TIMESTAMP_SQL = "GET_GROUPS_TIMESTAMP_SQL";
	public static final String GET_GROUPS_BY_OWNER_SQL = "GET_GROUPS_BY_OWNER_SQL";
	public static final String DELETE_USER_SQL = "DELETE_USER_SQL";
	public static final String DELETE_USER_USAGE_SQL = "DELETE_USER_USAGE_SQL";
	public static final String DELETE_GROUP_BY_TITLE_SQL = "DELETE_GROUP_BY_TITLE_SQL";
	public static final String DELETE_ITEM_PROXY_BY_ITEM_ID_SQL = "DELETE_ITEM_PROXY_BY_ITEM_ID_SQL";
	public static final String GET_USERS_TIMESTAMP_SQL = "GET_USERS_TIMESTAMP_SQL";
	public static final String GET_USERS_SQL = "GET_USERS_SQL";
	public static final String GET_USER_PWDSALT_SQL = "GET_USER_PWDSALT_SQL";
	public static final String INSERT_GROUP_SQL = "INSERT_GROUP_SQL";
	public static final String INSERT_GROUP_USER_SQL = "INSERT_GROUP_USER_SQL";
	public static final String GET_ESRI_USER_ITEMS_SQL = "GET_ESRI_USER_ITEMS_SQL";
	public static final String INSERT_DEFAULT_ORG_ACCOUNT_SQL = "INSERT_DEFAULT_ORG_ACCOUNT_SQL";
	public static final String GET_REGISTERED_APPS_SQL = "GET_REGISTERED_APPS_SQL";
	public static final String UPDATE_REGISTERED_APPS_URLS_SQL = "UPDATE_REGISTERED_APPS_URLS_SQL";
	public static final String UPDATE_REGISTERED_APPS_APP_ID_SQL = "UPDATE_REGISTERED_APPS_APP_ID_SQL";
	public static final String UPDATE_REGISTERED_APPS_REDIRECT_URIS_SQL = "UPDATE_REGISTERED_APPS_REDIRECT_URIS_SQL";
	public static final String UPDATE_ACCOUNTS_SERVERS_NAME_ADMINURL_SQL = "UPDATE_ACCOUNTS_SERVERS_NAME_ADMINURL_SQL";
	public static final String UPDATE_ACCOUNTS_SERVERS_SERVER_ROLE_FUNCTION_SQL = "UPDATE_ACCOUNTS_SERVERS_SERVER_ROLE_FUNCTION_SQL";
	public static final String GET_ACCOUNTS_SERVERS_SQL = "GET_ACCOUNTS_SERVERS_SQL";
	public static final String GET_REGISTERED_APPS_SQL_BY_CLIENT_ID = "GET_REGISTERED_APPS_SQL_BY_CLIENT_ID";
	public static final String GET_CUSTOM_ROLES = "GET_CUSTOM_ROLES";
	public static final String RELEASE_LICENSE_SQL = "RELEASE_LICENSE_SQL";
	public static final String INSERT_USER_METADATA_SQL = "INSERT_USER_METADATA_SQL";
	public static final String GET_ITEMS_TIMESTAMP_SQL = "GET_ITEMS_TIMESTAMP_SQL";
	public static final String GET_ITEMS_IN_GROUP_SQL = "GET_ITEMS_IN_GROUP_SQL";
	public static final String GET_USERS_COUNTS_IN_LEVEL_SQL = "GET_USERS_COUNTS_IN_LEVEL_SQL";
	public static final String GET_REGISTERED_USERS_COUNTS_SQL = "GET_REGISTERED_USERS_COUNTS_SQL";
	public static final String GET_ROLE_PRIVILEGES_SQL = "GET_ROLE_PRIVILEGES_SQL";
	public static final String UPDATE_ROLE_PRIVILEGES_SQL = "UPDATE_ROLE_PRIVILEGES_SQL";
	public static final String GET_ITEMS_OWNER_SQL = "GET_ITEMS_OWNER_SQL";
	public static final String UPDATE_ITEMS_RESERVED_TYPE_KEYWORDS_SQL = "UPDATE_ITEMS_RESERVED_TYPE_KEYWORDS_SQL";
	public static final String UPDATE_ITEM_SCORE_COMPLETENESS_SQL = "UPDATE_ITEM_SCORE_COMPLETENESS_SQL";
	public static final String GET_DUPLICATEDED_IDP_USERS_COUNTS_SQL = "GET_DUPLICATEDED_IDP_USERS_COUNTS_SQL";
	public static final String ALTER_USERS_UNIQUE_SQL = "ALTER_USERS_UNIQUE_SQL";
	public static final String GET_ITEMS_BY_ITEMINFO_TYPE_SQL = "GET_ITEMS_BY_ITEMINFO_TYPE_SQL";
	public static final String GET_BUILT_IN_USERS_COUNTS_IN_HAS_SECURITY_ANSWER_SQL = "GET_BUILT_IN_USERS_COUNTS_IN_HAS_SECURITY_ANSWER_SQL";
	public static final String UPDATE_BUILT_IN_USERS_SECURITY_ANSWER_SQL = "UPDATE_BUILT_IN_USERS_SECURITY_ANSWER_SQL";
	public static final String ADD_USER_LICENSE_TYPE_SQL = "ADD_USER_LICENSE_TYPE_SQL";
	public static final String GET_APP_BUNDLE_PROVISION_COUNTS_SQL = "GET_APP_BUNDLE_PROVISION_COUNTS_SQL";
	public static final String GET_USER_TYPE_PROVISION_COUNTS_SQL = "GET_USER_TYPE_PROVISION_COUNTS_SQL";
	public static final String GET_APPS_PROVISION_COUNTS_SQL = "GET_APPS_PROVISION_COUNTS_SQL";
	public static final String CLEAR_APP_BUNDLE_PROVISION_SQL = "CLEAR_APP_BUNDLE_PROVISION_SQL";
	public static final String CLEAR_USER_TYPE_PROVISION_SQL = "CLEAR_USER_TYPE_PROVISION_SQL";
	public static final String CLEAR_APPS_PROVISION_SQL = "CLEAR_APPS_PROVISION_SQL";
	public static final String GET_APP_BUNDLE_PROVISION_SQL = "GET_APP_BUNDLE_PROVISION_SQL";
	public static final String GET_USER_TYPE_PROVISION_SQL = "GET_USER_TYPE_PROVISION_SQL";
	public static final String GET_APPS_PROVISION_SQL = "GET_APPS_PROVISION_SQL";
	public static final String UPDATE_APP_BUNDLE_PROVISION_MAX_USERS_SQL = "UPDATE_APP_BUNDLE_PROVISION_MAX_USERS_SQL";
	public static final String UPDATE_USER_TYPE_PROVISION_MAX_USERS_SQL = "UPDATE_USER_TYPE_PROVISION_MAX_USERS_SQL";
	public static final String UPDATE_APPS_PROVISION_MAX_USERS_SQL = "UPDATE_APPS_PROVISION_MAX_USERS_SQL";
	public static final String GET_LCENSED_APPS_SQL_BY_APP_ID = "GET_LCENSED_APPS_SQL_BY_APP_ID";
	public static final String GET_LCENSED_APPS_SQL_BY_ITEM_ID = "GET_LCENSED_APPS_SQL_BY_ITEM_ID";
	public static final String INSERT_LCENSED_APPS_SQL = "INSERT_LCENSED_APPS_SQL";
	public static final String UPDATE_LCENSED_APPS_SQL = "UPDATE_LCENSED_APPS_SQL";
	public static final String GET_ITEM_BY_ID_SQL = "GET_ITEM_BY_ID_SQL";
	public static final String GET_USERS_COUNTS_IN_USER_TYPE_ID_SQL = "GET_USERS_COUNTS_IN_USER_TYPE_ID_SQL";
	public static final String UPDATE_USERS_USER_TYPE_ID_BY_LEVEL_SQL = "UPDATE_USERS_USER_TYPE_ID_BY_LEVEL_SQL";
	public static final String GET_APP_BUNDLE_DEFINITION_COUNTS_SQL = "GET_APP_BUNDLE_DEFINITION_COUNTS_SQL";
	public static final String GET_USER_TYPE_DEFINITION_COUNTS_SQL = "GET_USER_TYPE_DEFINITION_COUNTS_SQL";
	public static final String ADD_APP_BUNDLE_SQL = "ADD_APP_BUNDLE_SQL";
	public static final String UPDATE_APP_BUNDLE_DEFINITION_SQL = "UPDATE_APP_BUNDLE_DEFINITION_SQL";
	public static final String UPDATE_USER_TYPE_DEFINITION_SQL = "UPDATE_USER_TYPE_DEFINITION_SQL";
	public static final String GET_APP_BUNDLE_DEFINITION_SQL = "GET_APP_BUNDLE_DEFINITION_SQL";
	public static final String GET_USER_TYPE_DEFINITION_SQL = "GET_USER_TYPE_DEFINITION_SQL";
	public static final String UPDATE_ACCOUNTS_ORG_CAPABILITIES_SQL = "UPDATE_ACCOUNTS_ORG_CAPABILITIES_SQL";
	public static final String SELECT_ACCOUNTS_ORG_CAPABILITIES_SQL = "SELECT_ACCOUNTS_ORG_CAPABILITIES_SQL";
	public static final String ADD_ACCOUNTS_USER_LICENSE_TYPE_SQL = "ADD_ACCOUNTS_USER_LICENSE_TYPE_SQL";
	public static final String RESET_USER_TYPE_DEFINITION_ENCRYPTION_SQL = "RESET_USER_TYPE_DEFINITION_ENCRYPTION_SQL";
	public static final String RESET_APP_BUNDLE_DEFINITION_ENCRYPTION_SQL = "RESET_APP_BUNDLE_DEFINITION_ENCRYPTION_SQL";
	public static final String DELETE_ACCOUNT_USER_LICENSE_TYPE_ENTITLEMENTS_SQL = "DELETE_ACCOUNT_USER_LICENSE_TYPE_ENTITLEMENTS_SQL";
	public static final String DELETE_APP_BUNDLE_ACCOUNT_ENTITLEMENTS_SQL = "DELETE_APP_BUNDLE_ACCOUNT_ENTITLEMENTS_SQL";
	public static final String GET_ACCOUNT_APP_BUNDLE_APP_ENTITLEMENTS_SQL = "GET_ACCOUNT_APP_BUNDLE_APP_ENTITLEMENTS_SQL";
	public static final String GET_ACCOUNT_USER_LICENSE_TYPE_ENTITLEMENTS_SQL = "GET_ACCOUNT_USER_LICENSE_TYPE_ENTITLEMENTS_SQL";
	public static final String CREATE_APP_BUNDLE_ACCOUNT_ENTITLEMENT_SQL = "CREATE_APP_BUNDLE_ACCOUNT_ENTITLEMENT_SQL";
	public static final String CREATE_ACCOUNT_USER_LICENSE_TYPE_ENTITLEMENT_SQL = "CREATE_ACCOUNT_USER_LICENSE_TYPE_ENTITLEMENT_SQL";
	public static final String DELETE_ITEM_USER_ENTITLEMENTS_BY_USER_TYPE_SQL = "DELETE_ITEM_USER_ENTITLEMENTS_BY_USER_TYPE_SQL";
	public static final String DELETE_ITEM_USER_ENTITLEMENT_BY_USER_TYPE_SQL = "DELETE_ITEM_USER_ENTITLEMENT_BY_USER_TYPE_SQL";
	/**
	 * Assigned only inside the static block and only read afterwards. If loading fails, the class
	 * never finishes initializing, so get is never reached with this still null.
	 */
	private static Properties properties;

	static {
		// Both strings are computed by decode at class initialization, so they stay fixed for as
		// long as the class is loaded.
		final String propFile = decode("");
		final String propFileName = decode("");
		properties = null;
		InputStream is;
		try {
			is = FileUtil.getFileResourceAsStream(AdminProperties.class, propFile);

			// A null stream is treated as a missing file and turned into an exception whose
			// message, built by AdminLogCode, names the file.
			if (is == null) {
				throw new Exception(AdminLogCode.ADMIN_PROP_FILE_NOT_FOUND.params(propFileName).message());
			}

			// The Properties object is created only once a stream exists. load reads key=value
			// lines as ISO-8859-1, and if the file repeats a key, the later line overwrites the
			// earlier one.
			properties = new Properties();
			properties.load(is);			
		} catch (Exception e) {
			// A static initializer cannot throw checked exceptions, hence the unchecked wrapper.
			// The JVM reports it as ExceptionInInitializerError on first use of the class and as
			// NoClassDefFoundError on every later attempt.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the SQL text for a key. A key absent from the file raises a RuntimeException naming
	 * that key, so a missing statement fails at the call site instead of surfacing later as a null
	 * SQL string. For example, get(INSERT_USER_SQL) looks up the entry named INSERT_USER_SQL. A
	 * null key makes containsKey throw NullPointerException, since Properties is a Hashtable.
	 */
	public static String get(String key) throws RuntimeException {
		if (!properties.containsKey(key)) {
			throw new RuntimeException(AdminLogCode.ADMIN_MISSING_KEY_PROP.params(key).message());
		}
		// containsKey has just confirmed the entry exists, so this returns a non-null String. An
		// entry written as KEY= with nothing after it yields an empty string.
		return properties.getProperty(key);
	}

	// Unmasks a string stored XOR-encoded in the class file
	private static String decode(String encoded) {
		// toCharArray returns a fresh array, so the transform below leaves the argument string
		// untouched.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The per-position key repeats every seven characters. Positions 0, 7 and 14 share the
			// first key, positions 1, 8 and 15 share the second, and positions 6, 13 and 20 fall
			// to the default branch.
			switch (i % 7) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 47;
					break;
				case 4:
					key = 98;
					break;
				case 5:
					key = 47;
					break;
				default:
					key = 90;
					break;
			}
			// Each char is XORed with 81 combined with the positional key. XOR is its own inverse,
			// so applying the same transform twice restores the input. The cast narrows the int
			// result back to char, and nothing is lost because both operands fit in 16 bits.
			chars[i] = (char) (chars[i] ^ (81 ^ key));
		}
		// Interning returns the pooled canonical instance, so equal decoded strings share one
		// object.
		return new String(chars).intern();
	}
	
}
