/*
 * Holds one terms aggregation as a mutable bean that serves as both request and result. The caller
 * sets the field, the term filters and the size, and may nest further aggregations. The search
 * side then fills in the buckets and the count of the other documents. The constructor fixes the
 * type tag to TERMS_AGGREGATION, so this aggregation can be told apart from the other
 * GwAggregation kinds.
 */
package com.esri.gw.index.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Counts the documents per term of a field: the request (field, included and excluded terms, size,
 * sub-aggregations) and the result (buckets, count of the other documents).
 */
public class GwTermsAggregation extends GwAggregation {

    private String field;
    /**
     * Includes and excludes are stored as given and stay null until set; the class neither copies
     * nor checks them.
     */
    private Collection<String> includes;
    private Collection<String> excludes;
    private int size;
    private GwAggregations aggregations;
    private long sumOfOtherDocCounts;
    /**
     * Buckets keep the order of the addBucket calls. The list is created once, and getBuckets
     * returns this same list, so changes made through it change the aggregation.
     */
    private final List<GwTermsBucket> buckets = new ArrayList<>();

    public GwTermsAggregation() {
        super(GwAggregationType.TERMS_AGGREGATION);
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Collection<String> getIncludes() {
        return includes;
    }

    public void setIncludes(Collection<String> includes) {
        this.includes = includes;
    }

    public Collection<String> getExcludes() {
        return excludes;
    }

    public void setExcludes(Collection<String> excludes) {
        this.excludes = excludes;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** The sub-aggregations; null when none was added. */
    public GwAggregations getAggregations() {
        return aggregations;
    }

    public void addAggregation(GwAggregation aggregation) {
        // The container is created only on the first add, so callers must null-check
        // getAggregations before iterating it.
        if (aggregations == null) {
            aggregations = new GwAggregations();
        }
        aggregations.addAggregation(aggregation);
    }

    public long getSumOfOtherDocCounts() {
        return sumOfOtherDocCounts;
    }

    public void setSumOfOtherDocCounts(long sumOfOtherDocCounts) {
        this.sumOfOtherDocCounts = sumOfOtherDocCounts;
    }

    public List<GwTermsBucket> getBuckets() {
        return buckets;
    }

    public void addBucket(GwTermsBucket bucket) {
        buckets.add(bucket);
    }
}
