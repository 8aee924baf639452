package com.esri.gw.index.common;

import java.util.List;

/**
 * What a search gives back: the total number of hits, the documents returned and the aggregations.
 */
public class SearchResults {

    /**
     * The total hit count, kept apart from results. Results holds only the documents returned, so
     * it may be shorter.
     */
    private int numOfResults;
    /**
     * Null until set; an empty search may leave it unset.
     */
    private List<SearchResult> results;
    private GwAggregations aggregations;

    public int getNumOfResults() {
        return numOfResults;
    }

    public void setNumOfResults(int numOfResults) {
        this.numOfResults = numOfResults;
    }

    public List<SearchResult> getResults() {
        return results;
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }

    public GwAggregations getAggregations() {
        return aggregations;
    }

    public void setAggregations(GwAggregations aggregations) {
        this.aggregations = aggregations;
    }
}
