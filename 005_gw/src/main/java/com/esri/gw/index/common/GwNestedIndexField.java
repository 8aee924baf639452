package com.esri.gw.index.common;

/**
 * A field of an index document whose value is a nested document.
 */
public class GwNestedIndexField implements IndexFieldItf {

    private final String name;
    private final GwIndexDocument value;

    public GwNestedIndexField(String name, GwIndexDocument value) {
        this.name = name;
        this.value = value;
    }

    public String name() {
        return name;
    }

    /** The text of the nested document. */
    public String stringValue() {
        // String.valueOf turns a missing nested document into the text "null", so this never
        // returns null.
        return String.valueOf(value);
    }

    public GwIndexDocument value() {
        return value;
    }
}
