package com.esri.gw.index.common;

/**
 * Base of the aggregations of a search: a named aggregation of one kind.
 */
public abstract class GwAggregation {

    private final GwAggregationType type;
    /**
     * Null until set; the type is fixed by the subclass, the name is not.
     */
    private String name;

    protected GwAggregation(GwAggregationType type) {
        this.type = type;
    }

    public GwAggregationType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
