package com.esri.gw.index.common;

/**
 * How a field is indexed.
 */
public enum FieldIndexingType {
    NOT_ANALYZED_NO_NORMS;

    /** The constant whose name matches the text, ignoring case; null if none. */
    public static FieldIndexingType fromString(String text) {
        for (FieldIndexingType value : values()) {
            // Case-insensitive, so "not_analyzed_no_norms" matches; null text never matches and
            // gives null.
            if (value.name().equalsIgnoreCase(text)) {
                return value;
            }
        }
        return null;
    }
}
