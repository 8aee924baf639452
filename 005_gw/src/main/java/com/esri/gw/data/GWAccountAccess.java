package com.esri.gw.data;

/**
 * Who may see an account.
 */
public enum GWAccountAccess
{
	/**
	 * Constant names are capitalized; a lookup by name must match, e.g. "Public".
	 */
	Public, Private
}
