package com.esri.gw.index.common;

/**
 * A field of an index document with a text value and, when given, how it is stored and indexed.
 */
public class GwIndexField implements IndexFieldItf {

    private final String name;
    private final String value;
    private final FieldStoreType storeType;
    private final FieldIndexingType indexingType;

    public GwIndexField(String name, String value) {
        // Leaves store and indexing type null, meaning none was given.
        this(name, value, null, null);
    }

    public GwIndexField(String name, String value, FieldStoreType storeType, FieldIndexingType indexingType) {
        this.name = name;
        this.value = value;
        this.storeType = storeType;
        this.indexingType = indexingType;
    }

    public String name() {
        return name;
    }

    /**
     * Returns the value as given, which may be null; a document's toString then prints null.
     */
    public String stringValue() {
        return value;
    }

    public FieldStoreType getStoreType() {
        return storeType;
    }

    public FieldIndexingType getIndexingType() {
        return indexingType;
    }
}
