/*
 * Describes one item as mutable properties: id, owner and account, an access level from
 * GWItemAccess, listing flags, parent entitlement and listing ids, and a protected flag. Nothing
 * here checks that these values agree; object fields start null and boolean fields start false.
 */
package com.esri.gw.data;

/**
 * An item of the sharing web application: its owner, account, access and listing.
 */
public class GWItem {

	private String id;
	private String owner;
	private String accountId;
	/**
	 * Public or Account; null until set.
	 */
	private GWItemAccess access;
	/**
	 * The explicit listing flag, set and read apart from implicitlyListed below; neither one
	 * changes the other.
	 */
	private boolean listed;
	private boolean implicitlyListed;
	private boolean onlyDataLicensed;
	/**
	 * Plain string ids with no link to a GWListing object here; null unless set.
	 */
	private String parentEntitlement;
	private String parentListingId;
	/**
	 * Read through isProtected and setProtected, so bean introspection sees a property named
	 * "protected", not "protectedItem".
	 */
	private boolean protectedItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public GWItemAccess getAccess() {
		return access;
	}

	public void setAccess(GWItemAccess access) {
		this.access = access;
	}

	public boolean isListed() {
		return listed;
	}

	public void setListed(boolean listed) {
		this.listed = listed;
	}

	public boolean isImplicitlyListed() {
		return implicitlyListed;
	}

	public void setImplicitlyListed(boolean implicitlyListed) {
		this.implicitlyListed = implicitlyListed;
	}

	public boolean isOnlyDataLicensed() {
		return onlyDataLicensed;
	}

	public void setOnlyDataLicensed(boolean onlyDataLicensed) {
		this.onlyDataLicensed = onlyDataLicensed;
	}

	public String getParentEntitlement() {
		return parentEntitlement;
	}

	public void setParentEntitlement(String parentEntitlement) {
		this.parentEntitlement = parentEntitlement;
	}

	public String getParentListingId() {
		return parentListingId;
	}

	public void setParentListingId(String parentListingId) {
		this.parentListingId = parentListingId;
	}

	public boolean isProtected() {
		return protectedItem;
	}

	public void setProtected(boolean protectedItem) {
		this.protectedItem = protectedItem;
	}
}
