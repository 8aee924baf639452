/*
 * Pairs a query text and its clause with the one IndexTerm, a field name plus a value, that the
 * part matches. All three are fixed at construction.
 */
package com.esri.gw.index.common;

/**
 * A query part that matches one exact term.
 */
public class TermQueryInfo implements QueryInfoItf {

    private final String queryStr;
    private final Clause clause;
    private final IndexTerm term;

    public TermQueryInfo(String queryStr, Clause clause, IndexTerm term) {
        this.queryStr = queryStr;
        this.clause = clause;
        this.term = term;
    }

    public String getQueryStr() {
        return queryStr;
    }

    public Clause getClause() {
        return clause;
    }

    public IndexTerm getTerm() {
        return term;
    }
}
