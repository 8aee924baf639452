package com.esri.gw.index.common;

/**
 * A named field of an index document.
 */
public interface IndexFieldItf {

    String name();

    /**
     * For a nested field this is the text of the whole nested document.
     */
    String stringValue();
}
