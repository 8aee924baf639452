/*
 * Admin message texts, each a MessageFormat pattern with numbered placeholders. The enum
 * implements LogCode, so a constant can go straight to a Logger or to an exception that takes a
 * LogCode. message() gives the raw pattern with its placeholders; params(...) gives a one-off
 * LogCode with them filled in.
 */
package com.esri.arcgis.portal.admin;

import com.esri.arcgis.discovery.LogCode;

import java.text.MessageFormat;

/** Log and error messages of the admin parts; {0}, {1}… are filled in by {@link #params(Object...)}. */
public enum AdminLogCode implements LogCode {
	ADMIN_PROP_FILE_NOT_FOUND("The admin properties file {0} was not found."),
	ADMIN_MISSING_KEY_PROP("The key {0} is missing from the admin properties."),
	POSTUPGREADE_STANDBY_ERROR_SAME_VERSION("The standby machine {0} is at version {1}, the same as {2}."),
	POSTUPGREADE_STANDBY_INACCESSIBLE("The standby machine at {0} cannot be reached."),
	POSTUPGREADE_STANDBY_NOT_IN_HA("The machine {0} is not part of a highly available site."),
	POSTUPGREADE_STANDBY_NOT_IN_SAME_HA("The machine {0} is not part of the same highly available site."),
	POSTUPGREADE_STANDBY_UPGRADE_FRESH_INSTALL("The standby machine {0} is a fresh install of version {1}."),
	POSTUPGREADE_STANDBY_UPGRADE_NOT_REQUIRED("The standby machine {0} needs no upgrade."),
	UPGREADE_OTHER_MACHINE_FRESH_INSTALL("The {0} machine at {1} is a fresh install."),
	UPGREADE_OTHER_MACHINE_INACCESSIBLE("The {0} machine at {1} cannot be reached."),
	UPGREADE_OTHER_MACHINE_NOT_REQUIRED("The {0} machine at {1} needs no upgrade."),
	UPGREADE_OTHER_MACHINE_SITE_UNAVAILABLE("The site of the {0} machine at {1} is unavailable."),
	/**
	 * Five placeholders, filled by position. For example, params("primary", "a", "1.0", "b",
	 * "2.0") gives "The primary machine a is at version 1.0, while b is at version 2.0."
	 */
	UPGREADE_OTHER_MACHINE_NOT_SAME_VERSION("The {0} machine {1} is at version {2}, while {3} is at version {4}."),
	UPGREADE_PORTAL_ERROR("The upgrade failed: {0}"),
	UPGREADE_PORTAL_FAILURE("The upgrade of {0} failed: {1}"),
	LIVING_ATLAS_ARCGISONLINE_USER_NOT_VALID("The online user {0} is not valid: {1}"),
	LIVING_ATLAS_DEFAULT_CONTENT_DISABLED("The default content is disabled: {0}"),
	LIVING_ATLAS_UPGRADE_FOR_GROUP_FAILED("The upgrade of the group {0} failed."),
	CONTENT_ITEM_NOT_FOUND_LIST("These content items were not found: {0}"),
	DIR_PATH_EMPTY("The path of the directory {0} is empty."),
	LICENSE_NO_REQUIRED_ATTRIBUTE("The license has no attribute {0}."),
	PATH_NOT_FOUND("The path {0} was not found."),
	REINDEX_TIME_TAKEN("The reindex took {0}."),
	RENAME_DIR_FAILED("The directory {0} could not be renamed."),
	FAILED_TO_REGISTER_PORTAL_DIR("The directory {0} could not be registered: {1}"),
	SHARED_CONTENT_FOLDER_EMPTY("The shared content folder is empty."),
	SHARED_CONTENT_FOLDER_HAS_NO_ITEMS_FOLDER("The shared content folder has no items folder."),
	SHARED_CONTENT_FOLDER_HAS_NO_WRITE_ACCESS("The shared content folder cannot be written to."),
	SHARED_CONTENT_FOLDER_NOT_EXISTS("The shared content folder does not exist."),
	/**
	 * No pattern from here to the end has a placeholder, so params returns the same text whatever
	 * it is given.
	 */
	CLEANING_ELASTIC_CONFIG("Cleaning the index configuration."),
	CONTENTSTORE_VALIDATION_FAILURE("The content store is not valid."),
	CONTENT_ITEM_NOT_FOUND("The content item was not found."),
	COPYING_DIRECTORY_INACCESSIBLE("The directory to copy cannot be reached."),
	COPY_CONTENT_FAILED("The content could not be copied."),
	ERROR_AT_CHECK_UPDATE_URL("The URLs could not be checked for updates."),
	LICENSE_JSON_FORMAT_ERROR("The license is not valid JSON."),
	MIGRATION_PRIMARY_NOT_FOUND("The primary machine of the migration was not found."),
	PROPERTY_NOT_FOUND("The property was not found."),
	RUN_FULL_REINDEX("Run a full reindex."),
	SITE_NOT_INITIALIZED("The site has not been initialized."),
	SITE_UNAVAILABLE("The site is unavailable."),
	UNABLE_TO_UNZIP_PORTAL_CONTENT("The content could not be unzipped."),
	UNZIPPING_TEMPLATE_CONTENT("Unzipping the template content.");

	/**
	 * Static and shared by all constants, and set only through b(AdminLogCode[]). It is null until
	 * that setter runs, and the same array is handed back, not a copy.
	 */
	private static AdminLogCode[] codes;

	private final String text;

	AdminLogCode(String text) {
		this.text = text;
	}

	@Override
	public String message() {
		return text;
	}

	/** A code whose message is this one's with the arguments filled in. */
	public LogCode params(Object... args) {
		// MessageFormat formats numbers for the default locale, so 1234 becomes "1,234" in an
		// English locale. An index with no argument stays literal, such as {1} when only one
		// argument is given, and extra arguments are ignored. A single quote added to a pattern
		// would be read as quoting and dropped.
		String filled = new MessageFormat(text).format(args);
		// The text is filled once, here. The result is a lambda, not an enum constant, so it
		// cannot match an AdminLogCode by == or in a switch.
		return () -> filled;
	}

	public static AdminLogCode[] b() {
		return codes;
	}

	public static void b(AdminLogCode[] newCodes) {
		codes = newCodes;
	}
}
