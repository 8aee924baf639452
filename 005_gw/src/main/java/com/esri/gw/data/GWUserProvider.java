package com.esri.gw.data;

/**
 * Providers of user accounts.
 */
public enum GWUserProvider
{
	FORGOTTEN;

	/** The provider whose text is the given one; null for null or unknown text. */
	public static GWUserProvider fromString(String text)
	{
		for (GWUserProvider p : values())
		{
			// Exact, case-sensitive match on toString, here the constant name FORGOTTEN.
			if (p.toString().equals(text))
			{
				return p;
			}
		}
		return null;
	}
}
