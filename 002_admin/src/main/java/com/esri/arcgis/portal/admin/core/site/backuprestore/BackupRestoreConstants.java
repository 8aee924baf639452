package com.esri.arcgis.portal.admin.core.site.backuprestore;

/** Constants of site backup and restore. */
public class BackupRestoreConstants {
	/** Names of files that backup and restore copies skip; it is empty, so nothing is skipped. */
	public static final String[] EXCLUDED_FILES = {};
}
