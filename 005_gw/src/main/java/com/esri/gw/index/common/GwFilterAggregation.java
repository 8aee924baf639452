/*
 * A filter aggregation whose type is always FILTER_AGGREGATION: it holds the term to match, a
 * count of matched documents, and sub-aggregations made lazily.
 */
package com.esri.gw.index.common;

/**
 * Counts the documents that have a term, with sub-aggregations over them.
 */
public class GwFilterAggregation extends GwAggregation {

    private IndexTerm term;
    private GwAggregations aggregations;
    /**
     * Zero until setDocCount runs.
     */
    private long docCount;

    public GwFilterAggregation() {
        super(GwAggregationType.FILTER_AGGREGATION);
    }

    public IndexTerm getTerm() {
        return term;
    }

    public void setTerm(IndexTerm term) {
        this.term = term;
    }

    /** The sub-aggregations; null when none was added. */
    public GwAggregations getAggregations() {
        return aggregations;
    }

    public void addAggregation(GwAggregation aggregation) {
        // Makes the holder on first add, so getAggregations stays null until then; one add gives a
        // one-element list.
        if (aggregations == null) {
            aggregations = new GwAggregations();
        }
        aggregations.addAggregation(aggregation);
    }

    public long getDocCount() {
        return docCount;
    }

    public void setDocCount(long docCount) {
        this.docCount = docCount;
    }
}
