package com.esri.arcgis.portal.plugins;

/** The plug-in of a highly available site: two machines, one primary and one standby. */
public class HAPlugin {
	/** The role a machine holds in the site. */
	public enum MachineRole {
		/**
		 * MachineRoleSwitchMapTest expects exactly two cases, numbered 1 and 2.
		 */
		PRIMARY, STANDBY
	}
}
