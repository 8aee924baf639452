/*
 * A nested aggregation whose type is always NESTED_AGGREGATION: a path, sub-aggregations in
 * insertion order and a document count.
 */
package com.esri.gw.index.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Aggregates the nested documents under a path.
 */
public class GwNestedAggregation extends GwAggregation {

    private String path;
    /**
     * Unlike in GwFilterAggregation, this list exists from construction, so getAggregationsAsList
     * never returns null; it returns the live list, not a copy.
     */
    private final List<GwAggregation> aggregations = new ArrayList<>();
    /**
     * Zero until setDocCount runs.
     */
    private long docCount;

    public GwNestedAggregation() {
        super(GwAggregationType.NESTED_AGGREGATION);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<GwAggregation> getAggregationsAsList() {
        return aggregations;
    }

    public void addAggregation(GwAggregation aggregation) {
        aggregations.add(aggregation);
    }

    public long getDocCount() {
        return docCount;
    }

    public void setDocCount(long docCount) {
        this.docCount = docCount;
    }
}
