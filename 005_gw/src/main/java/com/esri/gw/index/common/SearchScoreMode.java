package com.esri.gw.index.common;

/**
 * How the scores of several score functions are combined.
 */
public enum SearchScoreMode {
    MULTIPLY, SUM, AVG, FIRST, MAX, MIN
}
