package com.esri.gw.data;

/**
 * How a listing is licensed.
 */
public enum GWListingLicenseByType
{
	/**
	 * The only licensing kind; valueOf needs this exact text.
	 */
	LICENSE_BY_USER
}
