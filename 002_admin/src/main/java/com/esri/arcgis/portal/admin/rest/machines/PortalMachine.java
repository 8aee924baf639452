package com.esri.arcgis.portal.admin.rest.machines;

/** A machine of the site: its name and role. */
public class PortalMachine {
	/**
	 * Both fields are final, and neither is checked for null.
	 */
	private final String machineName;
	private final String role;

	public PortalMachine(String machineName, String role) {
		this.machineName = machineName;
		this.role = role;
	}

	public String getMachineName() {
		return machineName;
	}

	public String getRole() {
		return role;
	}
}
