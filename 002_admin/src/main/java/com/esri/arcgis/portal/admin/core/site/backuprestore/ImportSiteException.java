package com.esri.arcgis.portal.admin.core.site.backuprestore;

/** A site backup that could not be imported. */
public class ImportSiteException extends Exception {
	/**
	 * Carries no message or cause.
	 */
	private static final long serialVersionUID = 1L;
}
