package com.esri.gw.index.common;

/**
 * The kind of an aggregation.
 */
public enum GwAggregationType {
    /**
     * Each shown subclass passes its own constant to the base constructor.
     */
    TERMS_AGGREGATION, NESTED_AGGREGATION, FILTER_AGGREGATION
}
