package com.esri.gw.data;

import java.util.HashSet;
import java.util.Set;

/**
 * The privileges that a custom role grants.
 */
public class GWRolePrivileges {

	private final Set<String> privileges = new HashSet<String>();

	public Set<String> getPrivileges() {
		return privileges;
	}

	/** True when the role grants the privilege. */
	public boolean isAllowed(String privilege, GWUser user, GWAccount account) {
		// Only the role's own set decides; user and account are not consulted.
		return privileges.contains(privilege);
	}
}
