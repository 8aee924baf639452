package com.esri.gw.util;

import java.util.Locale;

/**
 * Culture codes.
 */
public class LocaleResolver
{
	/**
	 * The culture as a language tag (e.g. "en_us" gives "en-US"); null when there is no language to set.
	 */
	public static String fixCulture(String culture)
	{
		if (culture == null || culture.trim().isEmpty())
		{
			return null;
		}
		// forLanguageTag takes only dashes, so "en_us" would otherwise give no language.
		Locale locale = Locale.forLanguageTag(culture.trim().replace('_', '-'));
		// An ill-formed tag gives an empty language, and so null.
		return locale.getLanguage().isEmpty() ? null : locale.toLanguageTag();
	}
}
