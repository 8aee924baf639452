/*
 * Holds a group's id, owner, account, visibility and the current user's membership as plain
 * mutable properties with no checks; each field starts null until its setter runs.
 */
package com.esri.gw.data;

/**
 * A group of users: its owner, account, access and the membership of the current user.
 */
public class GWGroup {

	private String groupId;
	private String owner;
	private String accountId;
	private GWGroupAccess access;
	/**
	 * A member type of none, owner or admin; null until set.
	 */
	private GWGroupUserMembership userMembership;
	/**
	 * A three-valued flag (TRUE, FALSE or UNKNOWN), not a boolean, so callers must handle UNKNOWN
	 * and null apart from FALSE.
	 */
	private GWBool protectedGrp;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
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

	public GWGroupAccess getAccess() {
		return access;
	}

	public void setAccess(GWGroupAccess access) {
		this.access = access;
	}

	public GWGroupUserMembership getUserMembership() {
		return userMembership;
	}

	public void setUserMembership(GWGroupUserMembership userMembership) {
		this.userMembership = userMembership;
	}

	public GWBool getProtectedGrp() {
		return protectedGrp;
	}

	public void setProtectedGrp(GWBool protectedGrp) {
		this.protectedGrp = protectedGrp;
	}
}
