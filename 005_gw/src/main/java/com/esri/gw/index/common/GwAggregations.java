package com.esri.gw.index.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The aggregations asked of a search, or given back by it, in order.
 */
public class GwAggregations {

    private final List<GwAggregation> aggregations = new ArrayList<>();

    /**
     * Returns the live list, so changes to it change these aggregations.
     */
    public List<GwAggregation> asList() {
        return aggregations;
    }

    public void addAggregation(GwAggregation aggregation) {
        aggregations.add(aggregation);
    }
}
