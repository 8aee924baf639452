package com.esri.gw.index.config;

/**
 * The kind of a shadow field.
 */
public enum ShadowType {
	;

	/** The constant whose name matches the text, ignoring case; null if none. */
	public static ShadowType fromString(final String text) {
		for (final ShadowType value : values()) {
			// A null text matches no constant, because equalsIgnoreCase(null) is false.
			if (value.name().equalsIgnoreCase(text)) {
				return value;
			}
		}
		return null;
	}
}
