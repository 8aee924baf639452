package com.esri.gw.data;

/**
 * Who may see an item.
 */
public enum GWItemAccess
{
	/**
	 * Capitalized like GWGroupAccess, so name() gives Public and Account.
	 */
	Public, Account
}
