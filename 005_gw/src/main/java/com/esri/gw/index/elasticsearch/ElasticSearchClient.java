/*
 * Bundles the settings one index needs for searching into a holder whose references are all final
 * and set once by the constructor. The constructor does no checks, so any of them may be null.
 * ElasticSearchSecurity keys its updated-user records on getIndexType, and
 * EsriMultiFieldQueryParser keeps a reference to the client it was made for.
 */
package com.esri.gw.index.elasticsearch;

import com.esri.gw.config.IndexType;
import com.esri.gw.index.common.QueryTimeBoostConfig;
import com.esri.gw.index.config.QueryConfigurer;

import java.util.Map;

import org.apache.lucene.analysis.Analyzer;

/**
 * The settings of one index: its type, search analyzer, field boosts, query-time boosts and the
 * configuration of the spatial score function.
 */
public class ElasticSearchClient {

    private final IndexType indexType;
    private final Analyzer searchAnalyzer;
    private final QueryConfigurer queryConfigurer;
    private final QueryTimeBoostConfig qtBoostConfig;
    /**
     * The untyped map is stored as given, not copied, and this class reads none of its keys.
     */
    private final Map<String, Object> gaussFunctionConfig;

    public ElasticSearchClient(IndexType indexType, Analyzer searchAnalyzer, QueryConfigurer queryConfigurer,
            QueryTimeBoostConfig qtBoostConfig, Map<String, Object> gaussFunctionConfig) {
        this.indexType = indexType;
        this.searchAnalyzer = searchAnalyzer;
        this.queryConfigurer = queryConfigurer;
        this.qtBoostConfig = qtBoostConfig;
        this.gaussFunctionConfig = gaussFunctionConfig;
    }

    public IndexType getIndexType() {
        return indexType;
    }

    public Analyzer getSearchAnalyzer() {
        return searchAnalyzer;
    }

    public QueryConfigurer getQueryConfigurer() {
        return queryConfigurer;
    }

    public QueryTimeBoostConfig getQtBoostConfig() {
        return qtBoostConfig;
    }

    public Map<String, Object> getGaussFunctionConfig() {
        return gaussFunctionConfig;
    }
}
