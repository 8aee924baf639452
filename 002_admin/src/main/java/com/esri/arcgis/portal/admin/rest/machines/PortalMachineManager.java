package com.esri.arcgis.portal.admin.rest.machines;

import java.util.HashMap;
import java.util.Map;

/** The machines of the site, by name, and the pair of machines registered with the index service. */
public class PortalMachineManager {
	/**
	 * A HashMap: it is not synchronized, and a null name looks up the null key.
	 */
	private final Map<String, PortalMachine> machines = new HashMap<>();
	private String indexPrimaryMachine;
	private String indexStandbyMachine;

	/** The machine of that name, or null. */
	public PortalMachine getPortalMachine(String machineName) {
		return machines.get(machineName);
	}

	public void registerMachineToIndexService(String primaryMachineName, String standbyMachineName) {
		// Each call replaces any earlier pair. Either name may be null.
		this.indexPrimaryMachine = primaryMachineName;
		this.indexStandbyMachine = standbyMachineName;
	}
}
