package com.esri.gw.data;

/**
 * The membership of a user in a group.
 */
public class GWGroupUserMembership {

	/**
	 * Null until set, which is not the same as the constant none.
	 */
	private GWGroupMemberType memberType;

	public GWGroupMemberType getMemberType() {
		return memberType;
	}

	public void setMemberType(GWGroupMemberType memberType) {
		this.memberType = memberType;
	}
}
