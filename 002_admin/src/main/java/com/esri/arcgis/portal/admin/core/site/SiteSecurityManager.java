/*
 * Keeps this machine's user and group identity stores, its security settings and its token
 * settings in plain fields. Each update method replaces its fields whole, with no check, so a null
 * argument is stored as given. SiteManager holds one instance and hands it out.
 */
package com.esri.arcgis.portal.admin.core.site;

import com.esri.arcgis.discovery.admin.security.IdentityStoreConfig;
import com.esri.arcgis.portal.admin.core.security.SecurityConfig;
import com.esri.arcgis.portal.admin.core.security.TokenConfig;

/** This machine's security settings: identity stores, security and token settings. */
public class SiteSecurityManager {
	private IdentityStoreConfig userStoreConfig;
	private IdentityStoreConfig groupStoreConfig;
	private SecurityConfig securityConfig;
	private TokenConfig tokenConfig;

	/**
	 * Both stores are replaced in one call, and passing null for either one clears it.
	 */
	public void updateIdentityStoreLocal(IdentityStoreConfig userStoreConfig, IdentityStoreConfig groupStoreConfig) {
		this.userStoreConfig = userStoreConfig;
		this.groupStoreConfig = groupStoreConfig;
	}

	/** The security settings; null until set. */
	public SecurityConfig getSecurityConfig() {
		return securityConfig;
	}

	public void updateSecurityConfigLocal(SecurityConfig securityConfig) {
		this.securityConfig = securityConfig;
	}

	public void updateTokenConfigurationLocal(TokenConfig tokenConfig) {
		this.tokenConfig = tokenConfig;
	}
}
