package com.esri.arcgis.portal.admin.core.site.migration;

/** Another machine of a site being upgraded: its name, role and admin URL. */
public class MigrationMachine {
	/** The role of a machine in a site. */
	public enum MachineRole {
		PRIMARY, STANDBY, STANDALONE;

		public String getName() {
			// The same as name(), e.g. "PRIMARY".
			return name();
		}
	}

	private final String machineName;
	private final MachineRole role;
	private final String adminURL;

	/**
	 * None of the values is checked.
	 */
	public MigrationMachine(String machineName, MachineRole role, String adminURL) {
		this.machineName = machineName;
		this.role = role;
		this.adminURL = adminURL;
	}

	public String getMachineName() {
		return machineName;
	}

	public MachineRole getRole() {
		return role;
	}

	public String getAdminURL() {
		return adminURL;
	}
}
