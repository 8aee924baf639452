/*
 * Groups child query parts under one clause, with the query text they came from; each child is
 * itself a QueryInfoItf, so groups can nest.
 */
package com.esri.gw.index.common;

import java.util.List;

/**
 * A group of query parts, each joined by its own clause.
 */
public class BoolQueryInfo implements QueryInfoItf {

    private final String queryStr;
    private final Clause clause;
    /**
     * The list passed in is kept as is, not copied, so the caller's later changes show here.
     */
    private final List<QueryInfoItf> queryInfoList;

    public BoolQueryInfo(String queryStr, Clause clause, List<QueryInfoItf> queryInfoList) {
        this.queryStr = queryStr;
        this.clause = clause;
        this.queryInfoList = queryInfoList;
    }

    public String getQueryStr() {
        return queryStr;
    }

    public Clause getClause() {
        return clause;
    }

    public List<QueryInfoItf> getQueryInfoList() {
        return queryInfoList;
    }
}
