package com.esri.gw.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The apps a user is licensed for: app item id to its entitlements.
 */
public class GWUserLicensedApps {

	private final Map<String, Set<String>> appEntitlements = new HashMap<String, Set<String>>();

	public Map<String, Set<String>> getAppEntitlements() {
		return appEntitlements;
	}

	public boolean isUserLicensedFor(String appId) {
		// Only the key counts; an app mapped to an empty set is still licensed.
		return appEntitlements.containsKey(appId);
	}
}
