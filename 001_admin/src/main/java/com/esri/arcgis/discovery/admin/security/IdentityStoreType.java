package com.esri.arcgis.discovery.admin.security;

/** Where users and groups are kept. */
public enum IdentityStoreType {
	/**
	 * Only one kind so far; the type from fromJSONString is null, not this.
	 */
	BUILTIN
}
