package com.esri.gw.index.common;

/**
 * How a query part joins the query around it.
 */
public enum Clause {
    /**
     * Upper case with underscore; valueOf needs the exact text MUST_NOT.
     */
    MUST, SHOULD, MUST_NOT
}
