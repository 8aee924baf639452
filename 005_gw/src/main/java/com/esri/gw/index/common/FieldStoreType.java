package com.esri.gw.index.common;

/**
 * Whether a field's value is stored in the index.
 */
public enum FieldStoreType {
    YES;

    /** The constant whose name matches the text, ignoring case; null if none. */
    public static FieldStoreType fromString(String text) {
        for (FieldStoreType value : values()) {
            // Case-insensitive, so "yes" matches YES; null or other text gives null.
            if (value.name().equalsIgnoreCase(text)) {
                return value;
            }
        }
        return null;
    }
}
