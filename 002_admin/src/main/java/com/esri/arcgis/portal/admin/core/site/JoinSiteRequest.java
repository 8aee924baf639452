package com.esri.arcgis.portal.admin.core.site;

import com.esri.arcgis.portal.admin.core.AccessInfo;

/** A request of this machine to join a site: the site's admin URL, how to reach it, and whether it is an upgrade. */
public class JoinSiteRequest {
	/**
	 * All fields start unset (null, false) and are filled only through the setters.
	 */
	private String machineAdminUrl;
	private AccessInfo accessInfo;
	private boolean upgradeMode;

	public String getMachineAdminUrl() {
		return machineAdminUrl;
	}

	public void setMachineAdminUrl(String machineAdminUrl) {
		this.machineAdminUrl = machineAdminUrl;
	}

	public AccessInfo getAccessInfo() {
		return accessInfo;
	}

	public void setAccessInfo(AccessInfo accessInfo) {
		this.accessInfo = accessInfo;
	}

	public boolean isUpgradeMode() {
		return upgradeMode;
	}

	public void setUpgradeMode(boolean upgradeMode) {
		this.upgradeMode = upgradeMode;
	}
}
