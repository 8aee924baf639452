/*
 * Builds one VersionInfo per PortalVersion once, when the class loads, so every call returns the
 * same object for a version; null gives null.
 */
package com.esri.arcgis.portal.admin.core.site.migration;

import java.util.EnumMap;
import java.util.Map;

/** The version infos, one per version. */
public class VersionInfos {
	private static final Map<PortalVersion, VersionInfo> INFOS = new EnumMap<>(PortalVersion.class);

	static {
		for (PortalVersion version : PortalVersion.values()) {
			INFOS.put(version, new VersionInfo(version));
		}
	}

	public static VersionInfo getVersionInfo(PortalVersion version) {
		return INFOS.get(version);
	}
}
