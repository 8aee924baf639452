package com.esri.arcgis.portal.admin.core.site.migration;

import com.esri.arcgis.discovery.admin.AdminProperties;

/** Versions of the site software, oldest first. */
public enum PortalVersion {
	/**
	 * Declaration order is the version order that lessThan uses, so new versions go after the
	 * older ones.
	 */
	PORTAL_10_7("10.7");

	private final String name;

	PortalVersion(String name) {
		this.name = name;
	}

	/** The version text. */
	public String getName() {
		return name;
	}

	/** True when this version comes before the other. */
	public boolean lessThan(PortalVersion other) {
		// Compares enum positions, not the version text.
		return compareTo(other) < 0;
	}

	/** The version that the admin setting CURRENT_VERSION names, or null when it names none of these. */
	public static PortalVersion getCurrentVersion() {
		String current = AdminProperties.get(AdminProperties.CURRENT_VERSION);
		for (PortalVersion version : values()) {
			// Needs an exact text match; an unset setting matches nothing and gives null.
			if (version.name.equals(current)) {
				return version;
			}
		}
		return null;
	}
}
