package com.esri.arcgis.portal.admin.core.site.migration;

/** What is known of a version that a site can be upgraded from. */
public class VersionInfo {
	private final PortalVersion version;

	/**
	 * The version is held as given.
	 */
	public VersionInfo(PortalVersion version) {
		this.version = version;
	}

	public PortalVersion getVersion() {
		return version;
	}
}
