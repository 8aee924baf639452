package com.esri.gw.index.common;

import java.util.Map;

/**
 * The boosts applied at query time, by name.
 */
public class QueryTimeBoostConfig {

    /** A boost factor with the weight of its score function. */
    public static class Boost {

        /**
         * Boxed Floats, so either value may be null. Code that unboxes them must check first.
         */
        private final Float boostFactor;
        private final Float weight;

        public Boost(Float boostFactor, Float weight) {
            this.boostFactor = boostFactor;
            this.weight = weight;
        }

        public Float getBoostFactor() {
            return boostFactor;
        }

        public Float getWeight() {
            return weight;
        }
    }

    /**
     * Keyed by boost name and held as given; the map is not copied and may be null.
     */
    private final Map<String, Boost> qtBoostMap;

    public QueryTimeBoostConfig(Map<String, Boost> qtBoostMap) {
        this.qtBoostMap = qtBoostMap;
    }

    public Map<String, Boost> getQtBoostMap() {
        return qtBoostMap;
    }
}
