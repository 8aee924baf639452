package com.esri.arcgis.portal.admin.core.site;

/** A site that could not be created or joined. */
public class SiteCreationException extends Exception {
	/**
	 * Carries no message or cause; only the type tells what failed.
	 */
	private static final long serialVersionUID = 1L;
}
