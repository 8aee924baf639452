package com.esri.gw.index.common;

/**
 * One term of a terms aggregation with the number of documents that have it.
 */
public class GwTermsBucket {

    /**
     * Key and count are both fixed at construction, and the key is not checked for null.
     */
    private final String key;
    private final long count;

    public GwTermsBucket(String key, long count) {
        this.key = key;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public long getCount() {
        return count;
    }
}
