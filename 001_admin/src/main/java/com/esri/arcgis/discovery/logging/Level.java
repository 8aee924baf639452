package com.esri.arcgis.discovery.logging;

import java.util.Locale;

/** Log levels, from the most to the least severe. */
public enum Level {
	SEVERE, WARNING, INFO, VERBOSE, DEBUG;

	/** The level of that name, in any case; an unknown name throws IllegalArgumentException. */
	public static Level parse(String name) {
		if (name == null) {
			throw new IllegalArgumentException("No log level given");
		}
		// An unknown name makes valueOf throw IllegalArgumentException, the same type as for null.
		return valueOf(name.trim().toUpperCase(Locale.ROOT));
	}
}
