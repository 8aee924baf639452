package com.esri.gw.util;

import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtil
{
	/** The trimmed text in lower case; null stays null. */
	public static String normalize(String s)
	{
		// Locale.ROOT keeps the result independent of the default locale.
		return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
	}
}
