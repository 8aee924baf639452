package com.esri.gw.index.elasticsearch;

import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.util.Version;

/**
 * The query parser of a search: a multi-field parser with field boosts, holding the Lucene version and
 * the index settings it was made for.
 */
public class EsriMultiFieldQueryParser extends MultiFieldQueryParser {

    private final Version luceneVersion;
    private final ElasticSearchClient searchClient;

    public EsriMultiFieldQueryParser(Version luceneVersion, String[] fields, Analyzer analyzer,
            Map<String, Float> boosts, ElasticSearchClient searchClient) {
        // Fields missing from boosts get no boost. The analyzer splits the query text for every
        // field searched.
        super(fields, analyzer, boosts);
        this.luceneVersion = luceneVersion;
        this.searchClient = searchClient;
    }
}
