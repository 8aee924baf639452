package com.esri.gw.index.common;

/**
 * A part of a search query: its query text and how it joins the query around it.
 */
public interface QueryInfoItf {

    String getQueryStr();

    /**
     * The implementations shown here return the clause given at construction, unchecked.
     */
    Clause getClause();
}
