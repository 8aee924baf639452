/*
 * Records trust toward one other organization by its id, and whether sign-in is unified with it.
 */
package com.esri.gw.data;

/**
 * An organization that an account trusts.
 */
public class GWTrustedOrg {

	private String toOrgId;
	/**
	 * False unless set.
	 */
	private boolean unifiedSignin;

	public String getToOrgId() {
		return toOrgId;
	}

	public void setToOrgId(String toOrgId) {
		this.toOrgId = toOrgId;
	}

	public boolean isUnifiedSignin() {
		return unifiedSignin;
	}

	public void setUnifiedSignin(boolean unifiedSignin) {
		this.unifiedSignin = unifiedSignin;
	}
}
