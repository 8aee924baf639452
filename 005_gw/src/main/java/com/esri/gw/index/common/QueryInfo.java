/*
 * Pairs a query text and its clause with the array of field names to search it in. The array is
 * stored and returned as given, so changes to it by either side show through.
 */
package com.esri.gw.index.common;

/**
 * A query text searched in the given fields.
 */
public class QueryInfo implements QueryInfoItf {

    private final String queryStr;
    private final Clause clause;
    private final String[] fields;

    public QueryInfo(String queryStr, Clause clause, String[] fields) {
        this.queryStr = queryStr;
        this.clause = clause;
        this.fields = fields;
    }

    public String getQueryStr() {
        return queryStr;
    }

    public Clause getClause() {
        return clause;
    }

    public String[] getFields() {
        return fields;
    }
}
