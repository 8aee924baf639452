package com.esri.gw.data;

/**
 * Whether a user is public or private.
 */
public enum GWPrivacy
{
	/**
	 * Capitalized; unlike GWUserAccess it has no Account constant.
	 */
	Public, Private
}
