package com.esri.gw.index.common;

/**
 * A field name with one value of that field.
 */
public class IndexTerm {

    /**
     * Both parts are fixed at construction; neither is checked for null or emptiness.
     */
    private final String fieldName;
    private final String fieldValue;

    public IndexTerm(String fieldName, String fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }
}
