package com.esri.gw.data;

/**
 * Who may see a group.
 */
public enum GWGroupAccess
{
	/**
	 * Constants are capitalized, so name() gives Public and Account, not upper case.
	 */
	Public, Account
}
