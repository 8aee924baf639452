/*
 * Holds every message text of the tool as a MessageFormat pattern, one per constant. getMessage
 * fills a pattern from positional arguments each time it is called, so the enum keeps no state
 * beyond its fixed patterns.
 */
package com.esri.arcgis.webgis;

import java.text.MessageFormat;

/**
 * The tool's messages; each is a {@link MessageFormat} pattern filled in by {@link #getMessage(Object...)}.
 */
public enum Messages {
	BACKUP_DATASTORE_NO_ANCESTORS("The {0} {1} has no backup history."),
	BACKUP_FAIL("Backup of the {0} {1} failed."),
	BACKUP_FILE_NOT_ACCESS("The backup file of the {0} in {1} cannot be accessed."),
	BACKUP_SUCCESS("Backup of the {0} {1} succeeded: {2}"),
	COMPONENT_TOKEN_EMPTY("No token could be generated for the {0}."),
	CREATE_DR_REQUEST_FAIL("The backup/restore request could not be created."),
	/**
	 * Takes four arguments: the product name, its URL, then the backup's value and the running
	 * site's value, in that order.
	 */
	DATASTORE_BACKUP_NOT_MATCH("The {0} {1} backup history does not match: {2} in the backup, {3} in the running site."),
	FAIL_GET_COMPONENT_INFO("Failed to get the {0} information."),
	FAIL_GET_INFO("Failed to get the {0} information of the {1} configuration."),
	FILE_EMPTY("No file was given."),
	FILE_NOT_EXISTS("The file {0} does not exist."),
	FILE_NOT_EXISTS_MSG("The {0} file {1} does not exist."),
	FOLDER_EMPTY("No folder was given."),
	FOLDER_HAS_NO_WRITE_ACCESS("The folder {0} cannot be written to."),
	FOLDER_NOT_EXISTS("The folder {0} does not exist."),
	FULL_BACKUP_REQUIRED("A full backup of the {0} is required first."),
	FULL_RESTORE_REQUIRED("A full restore of the {0} is required first."),
	INVALID_BACKUP_FILE("The backup mode {0} does not match the mode {1} of the {2}."),
	INVALID_BASE_TIMESTAMP("The base backup of the {0} was taken at {1}, but the running one is from {2}."),
	INVALID_URL("The URL {0} is not valid."),
	/**
	 * The {0,number,#} placeholder prints the port as a plain integer with no grouping separator,
	 * so 8443 gives "8443" rather than "8,443".
	 */
	INVALID_URL_PORT("The port {0,number,#} is not valid for {1}."),
	NOT_FILE("{0} is not a file."),
	NOT_FOLDER("{0} is not a folder."),
	NOT_RUN("The {0} at {1} is not running."),
	NO_BACKUP_RESTORE_MODE("The {0} has no backup/restore mode."),
	NO_RESPONSE("No response from {0}."),
	PORTAL_BACKUP_AZURE_BLOB_SETTING_EMPTY("The portal blob storage setting {0} is empty."),
	PORTAL_BACKUP_S3_SETTING_EMPTY("The portal bucket storage setting {0} is empty."),
	RESTORE_FAIL("Restore of the {0} {1} from {2} failed."),
	RESTORE_SUCCESS("Restore of the {0} {1} from {2} succeeded."),
	SERVER_VALIDATION_FAIL("Validation of the {0} failed."),
	TOKEN_EMPTY("No token could be generated for the {0}."),
	URL_EMPTY("The {0} URL is empty."),
	VALIDATE_PARAM_FAIL("Validation of the {0} of the {1} failed."),
	WEBGIS_INFO_MESSAGE("The {0} of the {1} in the {2} configuration:");

	/**
	 * The raw pattern; it is parsed again on every getMessage call rather than cached as a
	 * MessageFormat.
	 */
	private final String pattern;

	Messages(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Arguments fill {0}, {1}, and so on by position. A placeholder with no matching argument
	 * stays in the text literally, such as "{2}", and extra arguments are ignored. A single quote
	 * in a pattern starts quoted text, so any apostrophe added to a pattern must be doubled.
	 */
	public String getMessage(Object... args) {
		return MessageFormat.format(pattern, args);
	}
}
