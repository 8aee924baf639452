package com.esri.gw.index.common;

/**
 * How a function score is combined with the query score.
 */
public enum SearchCombineFunction {
    /**
     * The names match the boost modes of an Elasticsearch function score query.
     */
    MULTIPLY, REPLACE, SUM, AVG, MAX, MIN
}
