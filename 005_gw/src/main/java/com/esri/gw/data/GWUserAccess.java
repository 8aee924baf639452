package com.esri.gw.data;

/**
 * Who may see a user.
 */
public enum GWUserAccess
{
	/**
	 * Unlike GWPrivacy, this adds Account; names are capitalized.
	 */
	Public, Private, Account
}
