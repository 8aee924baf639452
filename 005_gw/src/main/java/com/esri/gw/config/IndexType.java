package com.esri.gw.config;

/**
 * The indexes of the search.
 */
public enum IndexType
{
	/**
	 * Names are upper case, so a lookup by name needs the exact spelling, e.g. "USERS".
	 */
	SEARCH, USERS, GROUPS
}
