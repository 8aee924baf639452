/*
 * Wraps an inner query part with the nested path it is searched under. The inner part is itself a
 * QueryInfoItf, so a nested part can hold another nested, term or text part. All four values are
 * fixed at construction.
 */
package com.esri.gw.index.common;

/**
 * A query part searched in the nested documents under a path.
 */
public class NestedQueryInfo implements QueryInfoItf {

    private final String queryStr;
    private final Clause clause;
    private final String path;
    private final QueryInfoItf queryInfo;

    public NestedQueryInfo(String queryStr, Clause clause, String path, QueryInfoItf queryInfo) {
        this.queryStr = queryStr;
        this.clause = clause;
        this.path = path;
        this.queryInfo = queryInfo;
    }

    public String getQueryStr() {
        return queryStr;
    }

    public Clause getClause() {
        return clause;
    }

    public String getPath() {
        return path;
    }

    public QueryInfoItf getQueryInfo() {
        return queryInfo;
    }
}
