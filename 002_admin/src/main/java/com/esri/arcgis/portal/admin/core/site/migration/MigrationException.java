package com.esri.arcgis.portal.admin.core.site.migration;

/** An upgrade of a site that cannot go on. */
public class MigrationException extends Exception {
	private static final long serialVersionUID = 1L;

	public MigrationException(String message) {
		// Message only, with no cause.
		super(message);
	}
}
