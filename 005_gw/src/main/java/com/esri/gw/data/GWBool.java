package com.esri.gw.data;

/**
 * A boolean that may be unknown.
 */
public enum GWBool
{
	/**
	 * UNKNOWN keeps an absent answer apart from a known FALSE.
	 */
	TRUE, FALSE, UNKNOWN
}
