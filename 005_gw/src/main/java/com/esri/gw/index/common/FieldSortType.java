package com.esri.gw.index.common;

/**
 * How a field sorts.
 */
public enum FieldSortType {
    /**
     * No constants, so fromString returns null for any text, including null.
     */
    ;

    /** The constant whose name matches the text, ignoring case; null if none. */
    public static FieldSortType fromString(String text) {
        for (FieldSortType value : values()) {
            if (value.name().equalsIgnoreCase(text)) {
                return value;
            }
        }
        return null;
    }
}
