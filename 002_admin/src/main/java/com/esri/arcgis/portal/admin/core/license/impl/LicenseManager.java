package com.esri.arcgis.portal.admin.core.license.impl;

import com.esri.arcgis.discovery.admin.AdminProperties;

import org.json.JSONObject;

/** Holds the licence imported on this machine. */
public class LicenseManager {
	/** The licence attribute that is true for a licence counted per user. */
	public static final String USER_LICENSE_TYPE = "userLicenseType";

	/**
	 * One instance per class loader; every caller shares its licence.
	 */
	private static final LicenseManager INSTANCE = new LicenseManager();

	private JSONObject license;

	public static LicenseManager getInstance() {
		return INSTANCE;
	}

	/** False with no licence; else the licence's {@value #USER_LICENSE_TYPE}. */
	public boolean isUserLicenseType() {
		return license != null && license.optBoolean(USER_LICENSE_TYPE);
	}

	/** True when the version has the same major part (the text before the first dot) as the current version. */
	public boolean isMajorVersionEqual(String version) {
		return majorPart(version).equals(majorPart(AdminProperties.get(AdminProperties.CURRENT_VERSION)));
	}

	public void importLicenseLocal(JSONObject license) {
		this.license = license;
	}

	private static String majorPart(String version) {
		int dot = version.indexOf('.');
		return dot < 0 ? version : version.substring(0, dot);
	}
}
