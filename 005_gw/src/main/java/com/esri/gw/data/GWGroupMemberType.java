package com.esri.gw.data;

/**
 * The kind of membership of a user in a group.
 */
public enum GWGroupMemberType
{
	/**
	 * Lower-case constants; the constant none is distinct from a null type.
	 */
	none, owner, admin
}
