package com.esri.arcgis.portal.util;

import java.util.Locale;

/** Text helpers. */
public class StringUtil {
	public static final int LOWER = 1;
	public static final int UPPER = 2;

	/** True for null, or text that is only white space. */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** The trimmed text in lower ({@link #LOWER}) or upper ({@link #UPPER}) case; null stays null. */
	public static String normalize(String text, int letterCase) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		return letterCase == UPPER ? trimmed.toUpperCase(Locale.ROOT) : trimmed.toLowerCase(Locale.ROOT);
	}
}
