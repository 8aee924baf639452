/*
 * Declares the contract for license and entitlement checks: yes/no answers about accounts, user
 * levels and organization entitlements, key bytes for signing and verifying, a JSON info summary,
 * and a cache reset.
 */
package com.esri.gw;

import com.esri.gw.data.GWRegisteredApp;
import com.esri.gw.data.GWUser;
import com.esri.gw.data.GWUserLevel;
import org.json.JSONObject;

public interface GWLicenseManager {

	public boolean isLicenseValid();
	
	public boolean canCreateNewAccount(GWUser user);
	
	public boolean canAccountLogin(GWUser user);
	
	public JSONObject getLicenseManagerInfo();
	
	public byte[] getPrivateKeyForSigningLicenses();
	
	/**
	 * The caller passes the key location as a string, and the key comes back as raw bytes.
	 */
	public byte[] getPublicKeyForEntitlementsSignatureVerification(String publicKeyUrl);
	
	public boolean isOrgEntitlementsValid(GWRegisteredApp app, String orgId);
	
	public boolean canChangeUserLevel(GWUser u, GWUserLevel userLevel);
	
	public boolean isLicenseLevel1Only();
	
	public boolean hasPreviousLicense();
	
	public void clearCache();
	
}
