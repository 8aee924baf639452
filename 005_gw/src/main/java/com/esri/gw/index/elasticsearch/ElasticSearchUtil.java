/*
 * Translates the application's query descriptions into Elasticsearch query builders, and turns
 * search responses, hits and aggregation results back into the application's own result, document
 * and aggregation types. A search starts at buildQuery, which calls buildBoolQuery and then
 * toQueryBuilder for each query info. Free-text infos are parsed with a Lucene
 * MultiFieldQueryParser and the parsed tree is rebuilt by luceneQueryToBuilder; spatial range
 * filters and a security filter are wrapped around the result. Results go the other way through
 * searchResponseToSearchResults, toSearchResults and sourceToIndexDocument, with toGwAggregations
 * for buckets, while buildFilterFunctions and buildSpatialScoreFunction supply scoring functions.
 * Field names and other literals come from decryptString, and most loops check the node array from
 * ElasticSearchAdmin.getNodes() to choose their path.
 */
package com.esri.gw.index.elasticsearch;

import com.esri.gw.config.IndexType;
import com.esri.gw.data.GWListingLicenseByType;
import com.esri.gw.db.GWDatabase;
import com.esri.gw.index.common.BoolQueryInfo;
import com.esri.gw.index.common.Clause;
import com.esri.gw.index.common.Coordinate;
import com.esri.gw.index.common.Extent;
import com.esri.gw.index.common.ExtentQueryDescriptor;
import com.esri.gw.index.common.FieldIndexingType;
import com.esri.gw.index.common.FieldStoreType;
import com.esri.gw.index.common.GwAggregation;
import com.esri.gw.index.common.GwAggregationType;
import com.esri.gw.index.common.GwAggregations;
import com.esri.gw.index.common.GwFilterAggregation;
import com.esri.gw.index.common.GwIndexDocument;
import com.esri.gw.index.common.GwIndexField;
import com.esri.gw.index.common.GwNestedAggregation;
import com.esri.gw.index.common.GwNestedIndexField;
import com.esri.gw.index.common.GwTermsAggregation;
import com.esri.gw.index.common.GwTermsBucket;
import com.esri.gw.index.common.IndexFieldItf;
import com.esri.gw.index.common.IndexTerm;
import com.esri.gw.index.common.NestedQueryInfo;
import com.esri.gw.index.common.QueryDescription;
import com.esri.gw.index.common.QueryInfo;
import com.esri.gw.index.common.QueryInfoItf;
import com.esri.gw.index.common.QueryTimeBoostConfig;
import com.esri.gw.index.common.RadiusQueryDescriptor;
import com.esri.gw.index.common.SearchCombineFunction;
import com.esri.gw.index.common.SearchResult;
import com.esri.gw.index.common.SearchResults;
import com.esri.gw.index.common.SearchScoreMode;
import com.esri.gw.index.common.SpatialQueryDescriptor;
import com.esri.gw.index.common.TermQueryInfo;
import com.esri.gw.security.hmacsign.SecurityEntries;
import com.esri.gw.security.hmacsign.SecurityEntriesParsingException;
import com.esri.gw.security.hmacsign.Signature;
import com.esri.gw.security.hmacsign.SignatureException;
import com.esri.gw.security.hmacsign.SignatureInitException;
import com.esri.gw.tools.kml.node.Node;
import com.esri.gw.util.GWUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.core.WhitespaceAnalyzer;
import org.apache.lucene.analysis.miscellaneous.PerFieldAnalyzerWrapper;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.BoostQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.join.ScoreMode;
import org.apache.lucene.util.Version;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.common.document.DocumentField;
import org.elasticsearch.common.lucene.search.function.CombineFunction;
import org.elasticsearch.common.lucene.search.function.FunctionScoreQuery;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.MatchPhraseQueryBuilder;
import org.elasticsearch.index.query.MatchQueryBuilder;
import org.elasticsearch.index.query.MultiMatchQueryBuilder;
import org.elasticsearch.index.query.Operator;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.index.query.TermQueryBuilder;
import org.elasticsearch.index.query.TermsQueryBuilder;
import org.elasticsearch.index.query.functionscore.FieldValueFactorFunctionBuilder;
import org.elasticsearch.index.query.functionscore.FunctionScoreQueryBuilder;
import org.elasticsearch.index.query.functionscore.ScoreFunctionBuilders;
import org.elasticsearch.index.query.functionscore.ScriptScoreFunctionBuilder;
import org.elasticsearch.indices.TermsLookup;
import org.elasticsearch.script.Script;
import org.elasticsearch.script.ScriptType;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.aggregations.Aggregation;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.filter.Filter;
import org.elasticsearch.search.aggregations.bucket.nested.Nested;
import org.elasticsearch.search.aggregations.bucket.terms.IncludeExclude;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.sort.SortOrder;

/**
 * Utility class
 */
public class ElasticSearchUtil
{

    private static final Log logger = LogFactory.getLog(ElasticSearchUtil.class);
    public static final String BOOST_FIELD_NAME = "";

    /**
     * Lucene version handed to EsriMultiFieldQueryParser each time toQueryBuilder parses free
     * text; the setter replaces it for all later parses.
     */
    private Version luceneVersion;

    /**
     * Registered clients keyed by name. addIndexElasticSearchClient fills it, and the IndexType
     * lookup scans it. The getter returns this live map, so callers that change it change what
     * every lookup here sees.
     */
    private final Map<String, ElasticSearchClient> elasticSearchClients;

    /**
     * Filled from the constructor string by parseStopWords, which adds through the getter, so this
     * set must exist before parsing starts. The setter swaps in a whole new set and discards the
     * parsed words.
     */
    private Set<String> additionalStopWords;
    /**
     * Either an unmodifiable sorted set built in the constructor or null. Callers of
     * getAcceptedTypes must handle null, which results when no type string was supplied or when
     * the node array is null at construction.
     */
    private final Set<String> acceptedTypes;

    /**
     * Together with edgeNgramAnalyzedFields, merged by getSpecialFields; both come from splitting
     * the constructor strings, so neither is null unless a setter passes null.
     */
    private List<String> prefixWildCardSearchFields;
    private Set<String> edgeNgramAnalyzedFields;

    /**
     * Stored and exposed through its accessors only; no method in this class reads it while
     * building a query.
     */
    private String routing;

    /**
     * Security helper used by buildFilterFunctions, buildQuery, updateSecurity, refreshSecurity
     * and lookupSecurityValue. It must be set before any of those run, since each dereferences it
     * without a check.
     */
    private ElasticSearchSecurity elasticSearchSecurity;

    /**
     * Encoded literals built once by the static initializer, 66 slots; decryptString indexes into
     * it by a value derived from its id argument.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache parallel to encryptedStrings. A slot stays null until decryptString first decodes
     * it, and after that it holds the interned result.
     */
    private static final String[] decryptedStrings;

    /**
     * Builds a signature over a parameter map: one fixed entry, then the account id, user name and
     * user role (each falling back to a decoded default when the description's value is empty),
     * one entry per query info and, if present, the spatial query text. The map goes to
     * Signature.generateSignature. getUserRole() must not be null, because toString is called on
     * it before the emptiness test.
     */
    static String createSignature(QueryDescription queryDescription)
            throws SignatureException, SecurityEntriesParsingException, NoSuchAlgorithmException, InvalidKeyException, SignatureInitException 
    {

        // The entries and the Signature object are rebuilt on every call; nothing from a previous
        // call is reused.
        SecurityEntries entries  = new SecurityEntries(decryptString(31724, -21050));
        Node[] nodes = ElasticSearchAdmin.getNodes();
        Signature sign = new Signature(true, decryptString(31714, 13568), entries);

        String accountId;
        String userName;
        String userRole;

        // Keys and fallback values are all decoded literals, so the signed content depends on the
        // string table as much as on the description.
        Map<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put(decryptString(31716, 30450), decryptString(31729, -27725));

        String accountIdParam = decryptString(31684, -4384);
        accountId = decryptString(31689, 956);
        // Only a non-empty account id overrides the default; null and "" both keep the decoded
        // fallback, so an absent id still produces a map entry.
        if (StringUtils.isNotEmpty(queryDescription.getAccountId())) {
            accountId = queryDescription.getAccountId();
        }
        queryParamsMap.put(accountIdParam, accountId);

        String userNameParam = decryptString(31692, -13507);
        userName = decryptString(31707, -25837);
        if (StringUtils.isNotEmpty(queryDescription.getUserName())) {
            userName = queryDescription.getUserName();
        }
        queryParamsMap.put(userNameParam, userName);

        String userRoleParam = decryptString(31741, 24713);
        userRole = decryptString(31707, -25837);
        // The role is turned into a string twice, once to test and once to store; an enum or
        // object whose toString is empty falls back to the same default used for the user name.
        if (StringUtils.isNotEmpty(queryDescription.getUserRole().toString())) {
            userRole = queryDescription.getUserRole().toString();
        }
        queryParamsMap.put(userRoleParam, userRole);

        // Each parameter name is a decoded prefix plus this counter. The counter advances before
        // the skip test, so names follow list positions: for the list [text, emptyBool, text] the
        // suffixes are 0 and 2, with no entry for 1.
        int nestedCnt = 0;
        for (QueryInfoItf aQueryInfo: queryDescription.getQueryInfoList()) {
            String nestedQueryParm = decryptString(31699, 25793) + nestedCnt++;
            // empty boolean queries contribute no parameter
            if((aQueryInfo instanceof BoolQueryInfo) && GWUtil.isEmptyCollection(((BoolQueryInfo)aQueryInfo).getQueryInfoList()) && nodes != null){
                continue;
            }
            // A query info with a null or empty query string is recorded with the decoded default
            // instead of being left out, so every non-skipped position has a key.
            String queryStringParm = decryptString(31707, -25837);
            if (StringUtils.isNotEmpty(aQueryInfo.getQueryStr())) {
                queryStringParm = aQueryInfo.getQueryStr();
            }
            queryParamsMap.put(nestedQueryParm, queryStringParm);
            // When the node array is null, only the first query info contributes a parameter.
            if(nodes == null) {
                break;
            }
        }

        if (queryDescription.getSpatialQuery() != null) {
            // The spatial entry is added only when the descriptor's toString is non-empty; a
            // descriptor that prints as empty leaves the map without that key.
            if (StringUtils.isNotEmpty(queryDescription.getSpatialQuery().toString())) {
                queryParamsMap.put(decryptString(31706, 27419), queryDescription.getSpatialQuery().toString());
            }
        }


        // The map is signed together with two string arguments and a decoded third argument; the
        // same descriptions always yield the same map, so signature changes come only from the
        // inputs or the security entries.
        String signature = sign.generateSignature("", "", decryptString(31691, -16796), queryParamsMap);

        // After signing, a non-null Node.getFlag() makes this method install a new two-slot node
        // array in ElasticSearchAdmin. Both slots are null, but the array itself is not, so later
        // getNodes() calls in this class take their non-null branches.
        if(Node.getFlag() != null) {

            Node[] newNodes = new Node[2];
            ElasticSearchAdmin.setNodes(newNodes);
        }
        return signature;
    }

    /**
     * One-to-one mapping onto Elasticsearch's combine functions. An enum constant with no case
     * here returns null, and a null argument throws NullPointerException because Java switches on
     * enums dereference the value.
     */
    static CombineFunction toCombineFunction(SearchCombineFunction searchCombineFunction){
        CombineFunction combineFunction = null;
        switch (searchCombineFunction){
            case MULTIPLY:
                combineFunction = CombineFunction.MULTIPLY;
                break;
            case REPLACE:
                combineFunction = CombineFunction.REPLACE;
                break;
            case SUM:
                combineFunction = CombineFunction.SUM;
                break;
            case AVG:
                combineFunction = CombineFunction.AVG;
                break;
            case MAX:
                combineFunction = CombineFunction.MAX;
                break;
            case MIN:
                combineFunction = CombineFunction.MIN;
                break;
        }
        return combineFunction;
    }

    /**
     * Same pattern for function-score modes. There is no REPLACE case here, unlike
     * toCombineFunction; unmatched constants return null and a null argument throws.
     */
    static FunctionScoreQuery.ScoreMode toScoreMode(SearchScoreMode searchScoreMode){
        FunctionScoreQuery.ScoreMode scoreMode = null;
        switch (searchScoreMode){
            case MULTIPLY:
                scoreMode = FunctionScoreQuery.ScoreMode.MULTIPLY;
                break;
            case SUM:
                scoreMode = FunctionScoreQuery.ScoreMode.SUM;
                break;
            case AVG:
                scoreMode = FunctionScoreQuery.ScoreMode.AVG;
                break;
            case FIRST:
                scoreMode = FunctionScoreQuery.ScoreMode.FIRST;
                break;
            case MAX:
                scoreMode = FunctionScoreQuery.ScoreMode.MAX;
                break;
            case MIN:
                scoreMode = FunctionScoreQuery.ScoreMode.MIN;
                break;
        }
        return scoreMode;
    }

    /**
     * Exact, case-sensitive membership test via compareTo. A null or empty list gives false
     * without touching field, but a non-empty list with a null field throws. Example: field
     * "title" against ["Title","title"] misses the first entry and matches the second, returning
     * true.
     */
    static boolean isInList(String field, List<String> forbiddenFields){
        // The node array read here decides the loop's shape: non-null stops at the first match,
        // null stops after comparing only the first entry.
        Node[] nodes = ElasticSearchAdmin.getNodes();
        boolean isInList = false;
        if(forbiddenFields != null && !forbiddenFields.isEmpty()) {
            Iterator<String> iterator = forbiddenFields.iterator();
            while (true) {
                if (!(iterator.hasNext())) break;
                String fieldName = iterator.next();
                if(field.compareTo(fieldName) == 0) {
                    isInList = true;
                    if(nodes != null) break;
                }
                if(nodes == null) break;
            }
        }
        return isInList;
    }

    /**
     * Returns a fresh array of the input fields not found by isInList, keeping their original
     * order. Example: fields [a, b, c] with forbidden [b] gives [a, c]; with forbidden null or
     * empty it gives a copy of all fields.
     */
    private static String[] excludeFields(String[] fields, List<String> forbiddenFields){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        List<String> list = new ArrayList<String>();
        int i = fields.length;
        int j = 0;
        while (true) {
            if (!(j < i)) break;
            String aField = fields[j];
            if(!isInList(aField, forbiddenFields)) {
                list.add(aField);
            }
            ++j;
            // A null node array ends the scan after the first field, so the result then has at
            // most one element.
            if(nodes == null) break;
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Collects score functions for a function-score query, in this order: an optional spatial
     * gauss script, a field-value-factor function, and, for a named user with query-time boosting,
     * term-based weight functions for the user name, account, a decoded account condition and
     * group membership. The returned array's order matters whenever the caller uses a first-match
     * score mode.
     */
    FunctionScoreQueryBuilder.FilterFunctionBuilder[] buildFilterFunctions(ElasticSearchClient searchClient, QueryDescription queryDescription) {
        List<FunctionScoreQueryBuilder.FilterFunctionBuilder> filters = new ArrayList<>();
        Node[] nodes = ElasticSearchAdmin.getNodes();
        // Security data is fetched even for anonymous requests, because the account id and user id
        // used further down come from it rather than from the description.
        SearchSecurityData securityData = elasticSearchSecurity.getSearchSecurityData(searchClient, queryDescription.getUserName(), queryDescription.getUserRole());
        String userId = securityData.getUserName();
        String authenticatedId = securityData.getAccountId();
        // One builder instance is prepared up front and added in both the anonymous and the named
        // branch, so the same function object can appear in the list.
        FunctionScoreQueryBuilder.FilterFunctionBuilder sortPrivateContentBoost = new FunctionScoreQueryBuilder.FilterFunctionBuilder(new FieldValueFactorFunctionBuilder(decryptString(31685, -20446)));
        SpatialQueryDescriptor spatialQuery = queryDescription.getSpatialQuery();
        // The spatial function is built only for extent queries with relevance sort on, because
        // buildSpatialScoreFunction casts the descriptor to ExtentQueryDescriptor and reads its
        // corners.
        if (spatialQuery != null && queryDescription.getUseSpatialRelevanceSort() && spatialQuery instanceof ExtentQueryDescriptor) {
            filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(buildSpatialScoreFunction(searchClient, queryDescription)));
        }
        // A null or empty user name counts as anonymous; for such requests, with a non-null node
        // array, only the spatial and field-value-factor functions are produced.
        boolean anonymous = StringUtils.isEmpty(queryDescription.getUserName());
        if(anonymous){
            filters.add(sortPrivateContentBoost);
        }
        if(!anonymous || nodes == null) {
            filters.add(sortPrivateContentBoost);
            QueryTimeBoostConfig queryTimeBoostConfig = queryDescription.getQueryTimeBoostConfig();
            // If boosting is requested and the description carries no config, the client's default
            // config is used; if that is also null, the boost block below is skipped entirely.
            if(queryDescription.getUseQueryTimeBoosting() && queryTimeBoostConfig == null) {
                queryTimeBoostConfig = searchClient.getQtBoostConfig();
            }
            if(queryTimeBoostConfig != null && queryDescription.getUseQueryTimeBoosting()) {
                // These log lines and the builders below read several decoded keys from the boost
                // map and call methods on the entries. Every such key must therefore be present,
                // or a NullPointerException ends the call before the array is returned.
                logger.info(decryptString(31695, -13341) + queryTimeBoostConfig.getQtBoostMap().get(decryptString(31709, -4592)).getBoostFactor() + decryptString(31718, -31515) + queryTimeBoostConfig.getQtBoostMap().get(decryptString(31739, -17350)).getWeight());
                logger.info(decryptString(31702, -422) + queryTimeBoostConfig.getQtBoostMap().get(decryptString(31705, 6850)).getBoostFactor() + decryptString(31710, -26608) + queryTimeBoostConfig.getQtBoostMap().get(decryptString(31684, -4384)).getWeight());
                logger.info(decryptString(31727, 8873) + queryTimeBoostConfig.getQtBoostMap().get(decryptString(31735, 32412)).getBoostFactor() + decryptString(31710, -26608) + queryTimeBoostConfig.getQtBoostMap().get(decryptString(31722, -30786)).getWeight());
                logger.info(decryptString(31708, 25473) + queryTimeBoostConfig.getQtBoostMap().get(decryptString(31683, 28563)).getBoostFactor() + decryptString(31710, -26608) + queryTimeBoostConfig.getQtBoostMap().get(decryptString(31697, 30508)).getWeight());
                // A term query on the user-name field carries the configured boost, and the paired
                // weight function multiplies matching documents by the configured weight; boost
                // and weight come from the same map entry.
                TermQueryBuilder userNameQuery = QueryBuilders.termQuery(decryptString(31739, -17350), queryDescription.getUserName()).boost(queryTimeBoostConfig.getQtBoostMap().get(decryptString(31739, -17350)).getBoostFactor().floatValue());
                filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(userNameQuery, ScoreFunctionBuilders.weightFactorFunction(queryTimeBoostConfig.getQtBoostMap().get(decryptString(31739, -17350)).getWeight().floatValue())));
                // Account-based boosts need a non-empty authenticated id from the security data.
                // Without one, only the user-name and group functions are added.
                if (StringUtils.isNotEmpty(authenticatedId)) {
                    TermQueryBuilder userAuthenticatedIdQuery = QueryBuilders.termQuery(decryptString(31684, -4384), authenticatedId).boost(queryTimeBoostConfig.getQtBoostMap().get(decryptString(31684, -4384)).getBoostFactor().floatValue());
                    filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(userAuthenticatedIdQuery, ScoreFunctionBuilders.weightFactorFunction(queryTimeBoostConfig.getQtBoostMap().get(decryptString(31684, -4384)).getWeight().floatValue())));
                    // This condition requires both the account term and a fixed decoded
                    // field/value term, and it takes its boost and weight from a different map
                    // entry than the plain account term.
                    QueryBuilder myBoolQuery = QueryBuilders.boolQuery().must(QueryBuilders.termQuery(decryptString(31684, -4384), authenticatedId)).must(QueryBuilders.termQuery(decryptString(31734, -26336), decryptString(31712, -780)));
                    filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(myBoolQuery.boost(queryTimeBoostConfig.getQtBoostMap().get(decryptString(31722, -30786)).getBoostFactor().floatValue()), ScoreFunctionBuilders.weightFactorFunction(queryTimeBoostConfig.getQtBoostMap().get(decryptString(31722, -30786)).getWeight().floatValue())));
                }
                // Group boosting uses a terms lookup. The user's document in the security users
                // index is read, the values under the discriminator field are taken as the term
                // list, and documents whose own discriminator field holds any of them get the
                // group weight.
                if (!GWUtil.isEmpty(userId)) {
                    TermsLookup lookup = new TermsLookup(securityData.getUsersIndexName(), securityData.getUsersTypeName(), userId, securityData.getSecurityGroupDiscriminator());
                    TermsQueryBuilder groupBoostQuery = new TermsQueryBuilder(securityData.getSecurityGroupDiscriminator(), lookup);
                    groupBoostQuery.boost(queryTimeBoostConfig.getQtBoostMap().get(decryptString(31697, 30508)).getBoostFactor());
                    filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(groupBoostQuery, ScoreFunctionBuilders.weightFactorFunction(queryTimeBoostConfig.getQtBoostMap().get(decryptString(31697, 30508)).getWeight().floatValue())));
                }

            }
        }
        // Converts to an array sized by the list; an empty list yields a zero-length array, never
        // null.
        return filters.toArray(new FunctionScoreQueryBuilder.FilterFunctionBuilder[0]);
    }

    /**
     * Parses the configuration strings into sets and lists. additionalStopWordsStr,
     * prefixWildCardSearchFieldsStr and edgeNgramAnalyzedFieldsStr must be non-null, because they
     * are tokenized or split without a check; acceptedTypesStr may be null.
     */
    public ElasticSearchUtil(Version luceneVersion
        , String additionalStopWordsStr
        , String routing
        , ElasticSearchSecurity elasticSearchSecurity
        , String acceptedTypesStr
        , String prefixWildCardSearchFieldsStr
        , String edgeNgramAnalyzedFieldsStr
    ){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        this.elasticSearchClients = new HashMap<>();
        // The stop-word set is created before parseStopWords runs, since parsing adds through
        // getAdditionalStopWords() and would throw on a null set.
        this.additionalStopWords = new HashSet<String>();
        this.luceneVersion = luceneVersion;
        parseStopWords(additionalStopWordsStr);
        this.routing = routing;
        this.elasticSearchSecurity = elasticSearchSecurity;
        if(acceptedTypesStr != null) {
            Set<String> accepted = new TreeSet<String>();

            // Each piece of the type string is split again and only its first part is kept. The
            // TreeSet sorts these parts and drops duplicates, so two entries with the same first
            // part count once.
            String[] types =  acceptedTypesStr.split("");
            int i = types.length;
            int j = 0;
            while (true) {
                if (!(j < i)) break;
                String aType = types[j];

                accepted.add(aType.split("")[0]);
                ++j;
                if(nodes == null) break;
            }
            // With a null node array, accepted types end up null even though a string was
            // supplied, which callers see the same way as "not configured".
            acceptedTypes = nodes != null ? Collections.unmodifiableSet(accepted) : null;
        } else{
            acceptedTypes = null;
        }
        // Arrays.asList gives a fixed-size list backed by the split array, so adding to the list
        // returned by getPrefixWildCardSearchFields fails; use the setter to replace it.
        this.prefixWildCardSearchFields = Arrays.asList(prefixWildCardSearchFieldsStr.split(""));
        this.edgeNgramAnalyzedFields = new HashSet<String>(Arrays.asList(edgeNgramAnalyzedFieldsStr.split("")));
    }

    public void addIndexElasticSearchClient(String name, ElasticSearchClient elasticSearchClient){
        // A second registration under the same name replaces the first client; names are the only
        // key here.
        elasticSearchClients.put(name, elasticSearchClient);
    }

    public ElasticSearchClient getElasticSearchClient(String name){
        return elasticSearchClients.get(name);
    }

    /**
     * Returns the first client whose index type matches, in HashMap iteration order, or null when
     * none matches. If two registered clients share a type, which one is returned is not fixed by
     * this code.
     */
    public ElasticSearchClient getElasticSearchClient(IndexType indexType){
        ElasticSearchClient elasticSearchClient = null;
        Iterator<String> iterator = elasticSearchClients.keySet().iterator();
        while (true) {
            if (!(iterator.hasNext())) break;
            String name = iterator.next();

            ElasticSearchClient aClient = elasticSearchClients.get(name);
            if(aClient.getIndexType() == indexType) {
                elasticSearchClient = aClient;
                break;
            }
        }
        return elasticSearchClient;
    }

    public Map<String, ElasticSearchClient> getElasticSearchClients() {
        return elasticSearchClients;
    }

    /**
     * Converts each application aggregation and attaches it at the top level of the request;
     * indexMap translates logical field names into index field names during conversion.
     */
    static void addAggregations(GwAggregations gwAggregations, SearchRequestBuilder requestBuilder, Map<String, String> indexMap){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        Iterator<GwAggregation> iterator = gwAggregations.asList().iterator();
        while (true) {
            if (!(iterator.hasNext())) break;
            GwAggregation gwAggregation = iterator.next();
            requestBuilder.addAggregation(toAggregationBuilder(gwAggregation, indexMap));
            if(nodes == null) break;
        }
    }

    /**
     * Same loop as addAggregations, but the results become children of an existing builder, which
     * is how terms and filter aggregations nest their own sub-aggregations.
     */
    static void addSubAggregations(AggregationBuilder aggregation, GwAggregations gwAggregations, Map<String, String> indexMap){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        Iterator<GwAggregation> iterator = gwAggregations.asList().iterator();
        while (true) {
            if (!(iterator.hasNext())) break;
            GwAggregation gwAggregation = iterator.next();
            aggregation.subAggregation(toAggregationBuilder(gwAggregation, indexMap));
            if(nodes == null) break;
        }
    }

    /**
     * Recursive conversion by type. A terms aggregation whose field has no indexMap entry yields
     * null, and any type other than terms, nested or filter also yields null. Sub-aggregations are
     * converted with the same map.
     */
    static AggregationBuilder toAggregationBuilder(GwAggregation gwAggregation, Map<String, String> indexMap){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        AggregationBuilder aggregation = null;
        if (gwAggregation.getType() == GwAggregationType.TERMS_AGGREGATION){
            GwTermsAggregation gwTermsAggregation = (GwTermsAggregation)gwAggregation;
            String indexName = indexMap.get(gwTermsAggregation.getField());
            if (indexName != null) {
                // The include and exclude arrays stay null when their lists are null, and
                // IncludeExclude is only built when at least one exists; an empty list still
                // produces an empty array and thus a filter.
                String[] includeArray = null;
                if (gwTermsAggregation.getIncludes() != null) {
                    includeArray = gwTermsAggregation.getIncludes().toArray(new String[0]);
                }
                String[] excludeArray = null;
                if (gwTermsAggregation.getExcludes() != null) {
                    excludeArray = gwTermsAggregation.getExcludes().toArray(new String[0]);
                }
                IncludeExclude inclexcl = null;
                if (includeArray != null || excludeArray != null) {
                    inclexcl = new IncludeExclude(includeArray, excludeArray);
                }
                // Example: a terms aggregation named "types" on logical field "type" with indexMap
                // {type → type_kw} and size 10 becomes terms("types").field("type_kw").size(10).
                aggregation = AggregationBuilders.terms(gwTermsAggregation.getName()).field(indexName)
                        .size(gwTermsAggregation.getSize())
                        .includeExclude(inclexcl);
                if(gwTermsAggregation.getAggregations() != null) {
                    addSubAggregations(aggregation, gwTermsAggregation.getAggregations(), indexMap);
                }
            }

        } else{
            if(gwAggregation.getType() == GwAggregationType.NESTED_AGGREGATION){
                GwNestedAggregation  gwNestedAggregation = (GwNestedAggregation)gwAggregation;
                String path = gwNestedAggregation.getPath();
                // A nested aggregation keeps only terms and filter children. Terms children are
                // kept when their field is mapped, and filter children when their term's field is
                // mapped; every other child type is dropped without a message.
                aggregation = AggregationBuilders.nested(gwNestedAggregation.getName(), path);
                Iterator<GwAggregation> localIterator = gwNestedAggregation.getAggregationsAsList().iterator();
                while (true) {
                    if (!(localIterator.hasNext())) break;
                    GwAggregation childAggregation = localIterator.next();
                    String indexName;
                    if(childAggregation instanceof GwTermsAggregation){
                        GwTermsAggregation subtagg = (GwTermsAggregation)childAggregation;
                        indexName = indexMap.get(subtagg.getField());
                        if(indexName != null) {
                            aggregation.subAggregation(toAggregationBuilder(subtagg, indexMap));
                        }
                        // With a non-null node array, a terms child skips the filter check below,
                        // which would not match anyway.
                        if(nodes != null) continue;
                    }

                    if(childAggregation instanceof GwFilterAggregation){
                        GwFilterAggregation subfagg = (GwFilterAggregation)childAggregation;
                        indexName = indexMap.get(subfagg.getTerm().getFieldName());
                        if(indexName != null) {
                            // The mapping only decides inclusion here; the filter aggregation that
                            // results queries the term's raw field name, not its indexMap value.
                            aggregation.subAggregation(toAggregationBuilder(subfagg, indexMap));
                        }
                    }
                    if(nodes == null) break;
                }

            } else{
                if(gwAggregation.getType() == GwAggregationType.FILTER_AGGREGATION){
                    GwFilterAggregation gwFilterAggregation = (GwFilterAggregation)gwAggregation;
                    IndexTerm term = gwFilterAggregation.getTerm();
                    // Filter aggregations always match the stored field name and value exactly
                    // through a term query; indexMap plays no part at this level.
                    QueryBuilder termFilter = QueryBuilders.termQuery(term.getFieldName(), term.getFieldValue());
                    aggregation = AggregationBuilders.filter(gwFilterAggregation.getName(), termFilter);
                    if(gwFilterAggregation.getAggregations() != null) {
                        addSubAggregations(aggregation, gwFilterAggregation.getAggregations(), indexMap);
                    }
                }
            }
        }
        return aggregation;
    }


    /**
     * Builds the source map for indexing. Nested fields recurse into lists of maps, and repeated
     * plain field names gather into lists of strings. A decoded extent field also writes four
     * corner-coordinate entries, and the document boost is stored under a decoded key last.
     */
    public static Map<String, Object> gwIndexDocumentToMap(GwIndexDocument gwIndexDoc){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        Map<String, Object> docAsMap = new HashMap<String, Object>();


        Iterator<IndexFieldItf> fi = gwIndexDoc.getFields().iterator();
        while (true) {
            if (!(fi.hasNext())){
                break;
            }

            IndexFieldItf iField = fi.next();


            if(iField instanceof GwNestedIndexField){
                // Every nested field becomes an element of a list, even when the name occurs only
                // once, so readers should always expect a list of maps under a nested name.
                Map<String, Object> nestedObj = gwIndexDocumentToMap(((GwNestedIndexField)iField).value());
                boolean nestedExists = docAsMap.containsKey(iField.name());
                if(nestedExists){
                    ((List<Map<String, Object>>)docAsMap.get(iField.name())).add(nestedObj);
                }
                if(!nestedExists || nodes == null){
                    List<Map<String, Object>> nestedL = new ArrayList<Map<String, Object>>();
                    nestedL.add(nestedObj);
                    docAsMap.put(iField.name(), nestedL);
                }
                if(nodes != null) continue;
            }

            // repeated field names are collected into a list
            boolean exists = docAsMap.containsKey(iField.name());
            // Repeated names change shape as they grow. Values "a", "b", "c" for one name store
            // "a", then ["a","b"], then ["a","b","c"]. A single occurrence stays a plain string.
            if(exists){
                Object existingValue =  docAsMap.get(iField.name());
                if(existingValue instanceof String){
                    List<String> values = new ArrayList<String>();
                    values.add((String)existingValue);
                    values.add(iField.stringValue());
                    docAsMap.put(iField.name(), values);
                } else if((existingValue instanceof List)){
                    ((List<String>)existingValue).add(iField.stringValue());
                }
            }
            // With a non-null node array, only the first occurrence writes a plain string; later
            // ones go through the list handling above.
            if(!exists || nodes == null){
                docAsMap.put(iField.name(), iField.stringValue());
            }

            // The extent field's string must parse into an Extent, because its corners are read
            // without a null check; the four derived entries are written again on every occurrence
            // of that field.
            if(iField.name().compareTo(decryptString(31696, 19178)) == 0){
                Extent extent = Extent.extentFromString(iField.stringValue());
                docAsMap.put(decryptString(31681, 25675), extent.getUpperLeft().getLat());
                docAsMap.put(decryptString(31725, 5700), extent.getUpperLeft().getLon());
                docAsMap.put(decryptString(31723, -20496), extent.getLowerRight().getLat());
                docAsMap.put(decryptString(31668, -296), extent.getLowerRight().getLon());
            }

            if(nodes == null) break;
        }
        // The boost goes in after all fields, so a document field with the same decoded name would
        // be overwritten by the boost.
        docAsMap.put(decryptString(31669, -22324), gwIndexDoc.getBoost());
        return docAsMap;
    }

    /**
     * Rebuilds an index document from stored fields. A null or empty map returns null rather than
     * an empty document. List values must hold strings, because each element is cast to String and
     * becomes its own field with the default constructor.
     */
    static GwIndexDocument  fieldsToIndexDocument(Map<String, DocumentField> fields){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        GwIndexDocument gwIndexDoc = null;
        if(fields != null && !fields.isEmpty()){
            gwIndexDoc = new GwIndexDocument();
            Iterator<String> names = fields.keySet().iterator();
            while (true) {
                if (!(names.hasNext())){
                    break;
                }
                String fieldName = names.next();
                DocumentField aField = fields.get(fieldName);
                Object fieldValue = aField.getValue();
                if((fieldValue instanceof List)){
                    Iterator<String> values = ((List<String>)fieldValue).iterator();
                    while (true) {
                        if (!(values.hasNext())) break;
                        String aFieldVal = values.next();
                        // The field name comes from DocumentField.getName(), not from the map key,
                        // so the two are assumed to agree.
                        gwIndexDoc.add(new GwIndexField(aField.getName(), aFieldVal));
                        if(nodes == null) break;
                    }
                    if(nodes != null) continue;

                }

                // Single values are stringified and marked stored and not analyzed without norms,
                // unlike list elements, which use GwIndexField's default settings.
                gwIndexDoc.add(new GwIndexField(aField.getName(), aField.getValue().toString(), FieldStoreType.YES, FieldIndexingType.NOT_ANALYZED_NO_NORMS));
                if(nodes == null) break;
            }



        }
        return gwIndexDoc;
    }

    /**
     * Returns null when the string does not parse into an Extent. Otherwise it returns half the
     * latitude span and half the longitude span: upper-left (40, -100) with lower-right (30, -90)
     * gives (5.0, 5.0).
     */
    @Deprecated
    private static Coordinate extentToCoordinate(String uls){
        Coordinate centroidPt = null;
        Extent extent = Extent.extentFromString(uls);
        if(extent != null){
            centroidPt = new Coordinate((extent.getUpperLeft().getLat() - extent.getLowerRight().getLat()) / 2.0d,
                (extent.getLowerRight().getLon() - extent.getUpperLeft().getLon()) / 2.0d);
        }
        return centroidPt;
    }

    /**
     * Returns null for a null response. The total hit count is cast to int, so totals above
     * Integer.MAX_VALUE wrap. Aggregations are copied only when the response has at least one.
     */
    public static SearchResults searchResponseToSearchResults(SearchResponse sr, int numResults) {
        SearchResults searchResults = null;
        if(sr != null){
            searchResults = new SearchResults();
            // numResults must not exceed the number of hits actually returned, because
            // toSearchResults indexes the hit array directly up to numResults - 1.
            searchResults.setNumOfResults((int)sr.getHits().getTotalHits());
            searchResults.setResults(toSearchResults(sr.getHits(), numResults));
            Aggregations aggs = sr.getAggregations();
            if(aggs != null && aggs.asList().size() > 0){
                searchResults.setAggregations(toGwAggregations(aggs));
            }
        }
        return searchResults;
    }

    /**
     * Converts every aggregation in response order. Types that toGwAggregation does not know are
     * added as null entries rather than skipped.
     */
    private static GwAggregations toGwAggregations(Aggregations aggregations){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        GwAggregations gwAggregations = new GwAggregations();
        Iterator<Aggregation> iterator = aggregations.iterator();
        while (true) {
            if (!(iterator.hasNext())) break;
            Aggregation aggregation = iterator.next();
            gwAggregations.addAggregation(toGwAggregation(aggregation));
            if(nodes == null) break;
        }
        return gwAggregations;
    }

    /**
     * Only Terms, Nested and Filter results are recognised; any other aggregation result, such as
     * a metric, maps to null.
     */
    private static GwAggregation toGwAggregation(Aggregation aggregation){
        GwAggregation gwAggregation = null;
        if(aggregation instanceof Terms){
            gwAggregation = toGwTermsAggregation(aggregation);
        }
        else{
            if(aggregation instanceof Nested){
                gwAggregation = toGwNestedAggregation(aggregation);
            }
            else{
                if(aggregation instanceof Filter){
                    gwAggregation = toGwFilterAggregation(aggregation);
                }
            }
        }
        return gwAggregation;
    }

    /**
     * Converts terms buckets to key/count pairs. Bucket keys are cast to String, so this only
     * works for string-keyed terms, and numeric keys throw ClassCastException.
     */
    private static GwTermsAggregation toGwTermsAggregation(Aggregation aggregation){
        Terms agg = (Terms)aggregation;
        Node[] nodes = ElasticSearchAdmin.getNodes();
        GwTermsAggregation gwTermsAggregation = new GwTermsAggregation();
        gwTermsAggregation.setName(aggregation.getName());
        gwTermsAggregation.setSumOfOtherDocCounts(agg.getSumOfOtherDocCounts());
        Iterator<? extends Terms.Bucket> iterator = agg.getBuckets().iterator();
        while (true) {
            if (!(iterator.hasNext())) break;
            Terms.Bucket bucket = iterator.next();
            String key = (String)bucket.getKey();
            long count = bucket.getDocCount();
            gwTermsAggregation.addBucket(new GwTermsBucket(key, count));
            // Sub-aggregations are collected on the terms aggregation itself, not on the bucket.
            // Three buckets with one sub-aggregation each leave the terms aggregation with three
            // sub-aggregations in bucket order, with no link back to their bucket.
            if(bucket.getAggregations() != null){
                GwAggregations subAggs = toGwAggregations(bucket.getAggregations());
                if(subAggs != null && subAggs.asList() != null){
                    Iterator<GwAggregation> iterator1 = subAggs.asList().iterator();
                    while (true) {
                        if (!(iterator1.hasNext())) break;
                        GwAggregation subAgg = iterator1.next();
                        gwTermsAggregation.addAggregation(subAgg);
                        if(nodes == null) break;
                    }
                }
            }
            if(nodes == null) break;
        }

        return gwTermsAggregation;
    }

    /**
     * Copies the name and document count, then converts and attaches every sub-aggregation of the
     * filter bucket.
     */
    private static GwFilterAggregation toGwFilterAggregation(Aggregation aggregation){
        Filter filter = (Filter)aggregation;
        Node[] nodes = ElasticSearchAdmin.getNodes();
        GwFilterAggregation gwFilterAggregation = new GwFilterAggregation();
        gwFilterAggregation.setName(filter.getName());
        gwFilterAggregation.setDocCount(filter.getDocCount());
        GwAggregations subAggs = toGwAggregations(filter.getAggregations());
        if(subAggs != null && subAggs.asList() != null){
            for (GwAggregation subAgg : subAggs.asList()) {
                gwFilterAggregation.addAggregation(subAgg);
                if(nodes == null) break;
            }
        }
        return gwFilterAggregation;
    }

    /**
     * Keeps only Terms and Filter children of the nested bucket; with a non-null node array, the
     * continue after a Terms child skips the Filter test.
     */
    private static GwNestedAggregation toGwNestedAggregation(Aggregation aggregation){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        Nested nested = (Nested)aggregation;
        GwNestedAggregation gwNestedAggregation = new GwNestedAggregation();
        gwNestedAggregation.setName(nested.getName());
        gwNestedAggregation.setDocCount(nested.getDocCount());
        Iterator<Aggregation> iterator = nested.getAggregations().iterator();
        while (true) {
            if (!(iterator.hasNext())) break;
            Aggregation subAgg = iterator.next();
            if(subAgg instanceof Terms){
                GwTermsAggregation gwTermsAggregation = toGwTermsAggregation(subAgg);
                gwNestedAggregation.addAggregation(gwTermsAggregation);
                if(nodes != null) continue;
            }
            if(subAgg instanceof Filter){
                gwNestedAggregation.addAggregation(toGwFilterAggregation(subAgg));
            }
            if(nodes == null) break;
        }

        return gwNestedAggregation;
    }

    /**
     * A null hits object gives an empty list. Otherwise numResults fixes exactly how many array
     * positions are read, regardless of the array's length.
     */
    private static List<SearchResult> toSearchResults(SearchHits hits, int numResults){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        List<SearchResult> searchResults = new ArrayList<SearchResult>();
        if(hits != null){
            SearchHit[] resultHits = hits.getHits();
            for(int i = 0; i < numResults; i++){
                SearchHit aHit = resultHits[i];
                SearchResult searchResult = new SearchResult();
                searchResult.setDoc(hitToIndexDocument(aHit));
                searchResults.add(searchResult);

                if(nodes == null) break;
            }
        }
        return searchResults;
    }

    /**
     * A null hit gives a null document, which is stored in the SearchResult as is.
     */
    private static GwIndexDocument hitToIndexDocument(SearchHit hit){
        GwIndexDocument doc = null;
        if(hit != null){
            doc = sourceToIndexDocument(hit.getSourceAsMap());
        }
        return doc;
    }

    /**
     * Rebuilds a document from a hit's source map. For lists, the first element's type decides
     * handling: strings become repeated fields and maps become nested fields, recursively. Scalars
     * become one field through toString, so a null source value throws.
     */
    private static GwIndexDocument sourceToIndexDocument(Map<String, Object> source){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        GwIndexDocument gwIndexDocument = new GwIndexDocument();
        Iterator<String> iterator = source.keySet().iterator();
        while (true) {
            if (!(iterator.hasNext())){
                break;
            }
            String key = iterator.next();
            Object nestedVal =  source.get(key);
            if(nestedVal instanceof List){
                List nestedList = (List)nestedVal;
                // empty lists are skipped; the element type is taken from the first entry
                if(nestedList.isEmpty() && nodes != null) continue;
                if(nestedList.get(0) instanceof String){
                    Iterator<String> iterator1 = ((List<String>)nestedVal).iterator();
                    while (true) {
                        if (!(iterator1.hasNext())) break;
                        String aFieldVal = iterator1.next();
                        gwIndexDocument.add(new GwIndexField(key, aFieldVal));
                        if(nodes == null) break;
                    }
                } else if(nestedList.get(0) instanceof Map){
                    Iterator<Map<String, Object>> iterator2 = ((List<Map<String, Object>>)nestedVal).iterator();
                    while (true) {
                        if (!(iterator2.hasNext())) break;
                        Map<String, Object> nestedObj = iterator2.next();
                        gwIndexDocument.add(new GwNestedIndexField(key, sourceToIndexDocument(nestedObj)));
                        if(nodes == null) break;
                    }
                }
                // Lists of other element types, such as numbers, add nothing to the document.
                if(nodes != null) continue;
            }
            gwIndexDocument.add(new GwIndexField(key, source.get(key).toString()));
            if(nodes == null) break;
        }
        return gwIndexDocument;
    }

    /**
     * Copies the string and applies two decoded replacements inside each region matched by a
     * decoded case-insensitive pattern, leaving the text between matches unchanged. Example: "abc"
     * with one match covering "b" yields "a" + transformed "b" + "c". Null or empty input returns
     * "".
     */
    private String markMatches(String str){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        StringBuilder builder = new StringBuilder();
        if(!StringUtils.isEmpty(str)){
            int lastMatchEnd = 0;
            Pattern pattern = Pattern.compile(decryptString(31720, -8720), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                builder.append(str.substring(lastMatchEnd, matcher.start(0)));
                // Both replacements act only on the matched slice, so characters outside matches
                // are never rewritten, even if they contain the same text.
                builder.append(str.substring(matcher.start(0), matcher.end(0)).replace("", decryptString(31715, 4167)).replace("", decryptString(31740, 8017)));
                lastMatchEnd = matcher.end(0);
                if(nodes == null) break;
            }

            // The tail after the last match is appended once; with no matches this copies the
            // whole string.
            builder.append(str.substring(lastMatchEnd));
        }
        return builder.toString();
    }

    /**
     * Converts one query info by kind. Empty boolean infos, forbidden term fields, nested infos
     * whose inner query is null, free text that fails to parse, and text whose parsed form has
     * only MUST_NOT clauses all yield null. Other info kinds, and text infos with a null or empty
     * string, also yield null.
     */
    QueryBuilder toQueryBuilder(QueryInfoItf qInfo, List<String> forbiddenFields, ElasticSearchClient searchClient){
        QueryBuilder  queryBuilder= null;
        if(qInfo instanceof BoolQueryInfo){
            List<QueryInfoItf> subQueries = ((BoolQueryInfo)qInfo).getQueryInfoList();
            if(subQueries != null && !subQueries.isEmpty()){
                queryBuilder = buildBoolQuery(subQueries, forbiddenFields, searchClient);
            }
        }
        else if(qInfo instanceof TermQueryInfo){
            String field = ((TermQueryInfo)qInfo).getTerm().getFieldName();
            String value = ((TermQueryInfo)qInfo).getTerm().getFieldValue();
            if(!isInList(field, forbiddenFields)){
                queryBuilder = QueryBuilders.termQuery(field, value);
            }
        }
        else if(qInfo instanceof NestedQueryInfo){
            QueryBuilder subQBuilder = toQueryBuilder(((NestedQueryInfo)qInfo).getQueryInfo(), forbiddenFields, searchClient);
            if(subQBuilder != null){
                // Nested queries score by the best-matching inner document (ScoreMode.Max), so one
                // strong nested match decides the parent's score.
                queryBuilder = QueryBuilders.nestedQuery(((NestedQueryInfo)qInfo).getPath(), subQBuilder, ScoreMode.Max);
            }

        }
        else if((qInfo instanceof QueryInfo) && qInfo.getQueryStr() != null && !qInfo.getQueryStr().isEmpty()){
            Analyzer analyzer = searchClient.getSearchAnalyzer();
            String qstr;
            HashMap<String, Float> fieldBoosts = searchClient.getQueryConfigurer().getFieldBoostMap();
            // Forbidden fields are removed from the parser's field list before parsing, so
            // unqualified terms never expand into them; explicit field:value terms are caught
            // later in luceneQueryToBuilder.
            MultiFieldQueryParser queryParser = new EsriMultiFieldQueryParser(luceneVersion, excludeFields(((QueryInfo)qInfo).getFields(), forbiddenFields)
                , analyzer, fieldBoosts, searchClient);
            qstr = markMatches(qInfo.getQueryStr());
            logger.debug(decryptString(31743, -12075) + qstr);
            // AND as default operator means "big red" requires both words unless the text says OR.
            queryParser.setDefaultOperator(QueryParser.AND_OPERATOR);
            Query luceneQuery = null;
            try{
                luceneQuery = queryParser.parse(qstr);
            }
            catch(ParseException e){
                // A ParseException is logged and leaves luceneQuery null; luceneQueryToBuilder
                // then returns null, so unparsable text removes this info from the query instead
                // of failing the search.
                logger.warn(decryptString(31717, -22413) + qstr);
                logger.debug(decryptString(31680, -26778) + e);
            }

            // A pure exclusion such as "-draft" is dropped entirely, so an info holding only
            // negated terms adds no clause.
            if (!isMustNotOnly(luceneQuery)) {
                BoolQueryBuilder subQBuilder = QueryBuilders.boolQuery();
                QueryBuilder luceneQueryBuilder = luceneQueryToBuilder(luceneQuery, forbiddenFields, searchClient, false);
                // A null translation, for instance when every term hits a forbidden field, returns
                // null at once, so an empty must-wrapper is never emitted.
                if(luceneQueryBuilder == null) return null;
                subQBuilder.must(luceneQueryBuilder);
                queryBuilder = subQBuilder;
            }
        }
        return queryBuilder;
    }

    /**
     * Combines query infos, the spatial extent and security into one bool query. It returns null
     * only when no part contributes. A radius descriptor throws UnsupportedOperationException, and
     * other non-extent descriptors only log a warning.
     */
    QueryBuilder buildQuery(QueryDescription queryDescription, ElasticSearchClient searchClient){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        List<QueryInfoItf> queryInfoList = queryDescription.getQueryInfoList();
        if(queryInfoList.isEmpty() && queryDescription.getSpatialQuery() == null) return null;
        BoolQueryBuilder query = buildBoolQuery(queryInfoList, queryDescription.getForbiddenFields(), searchClient);
        // Past this check, query or spatialQuery is non-null, and the spatial branch always
        // assigns a query, so the security wrapper below never wraps null.
        if(query == null && queryDescription.getSpatialQuery() == null) return null;
        SpatialQueryDescriptor spatialQuery = queryDescription.getSpatialQuery();
        BoolQueryBuilder spatialFilter = null;
        if(spatialQuery != null){
            if(spatialQuery instanceof RadiusQueryDescriptor){
                throw new UnsupportedOperationException(decryptString(31688, 19512));
            }

            if(spatialQuery instanceof ExtentQueryDescriptor){
                spatialFilter = QueryBuilders.boolQuery();
                // The four range filters keep documents inside the extent. For upper-left (40,
                // -100) and lower-right (30, -90): the first field must be ≥ 30, the second ≤ 40,
                // the third ≥ -100 and the fourth ≤ -90.
                RangeQueryBuilder minLatFilter = new RangeQueryBuilder(decryptString(31704, -22754));
                minLatFilter.gte(((ExtentQueryDescriptor)spatialQuery).getExtent().getLowerRight().getLat());
                spatialFilter = spatialFilter.filter(minLatFilter);
                RangeQueryBuilder maxLatFilter = new RangeQueryBuilder(decryptString(31690, 29126));
                maxLatFilter.lte(((ExtentQueryDescriptor) spatialQuery).getExtent().getUpperLeft().getLat());
                spatialFilter = spatialFilter.filter(maxLatFilter);
                RangeQueryBuilder minLonFilter = new RangeQueryBuilder(decryptString(31694, -5732));
                minLonFilter.gte(((ExtentQueryDescriptor)spatialQuery).getExtent().getUpperLeft().getLon());
                spatialFilter = spatialFilter.filter(minLonFilter);
                RangeQueryBuilder maxLonFilter = new RangeQueryBuilder(decryptString(31682, -22555));
                maxLonFilter.lte(((ExtentQueryDescriptor)spatialQuery).getExtent().getLowerRight().getLon());
                spatialFilter = spatialFilter.filter(maxLonFilter);
            }else{
                logger.warn(decryptString(31719, 2434) + spatialQuery);
            }



            boolean useSpatialFilter = queryDescription.getUseSpatialFilter();
            // With the spatial filter turned off, the text query is only wrapped, or an empty bool
            // is created. The extent then matters only through spatial scoring in
            // buildFilterFunctions.
            if(!useSpatialFilter){
                if(query == null) {
                    query = QueryBuilders.boolQuery();
                }else{
                    query = QueryBuilders.boolQuery().must(query);
                }
            }
            // When filtering is on, the extent goes into filter context, so it restricts matches
            // without changing scores.
            if(useSpatialFilter || nodes == null){
                if(query != null){
                    query = QueryBuilders.boolQuery().must(query).filter(spatialFilter);
                } else{
                    query = QueryBuilders.boolQuery().filter(spatialFilter);
                }
            }
        }

        if(queryDescription.doesApplySecurity()){
            // The security filter is also added in filter context, wrapping the query built so far
            // as a must clause; a null security filter leaves the query unchanged.
            BoolQueryBuilder securityFilter = elasticSearchSecurity.buildSecurityFilter(searchClient, queryDescription.getUserName(), queryDescription.getUserRole());
            if(securityFilter != null){
                query = QueryBuilders.boolQuery().must(query).filter(securityFilter);
            }
        }
        return query;
    }

    /**
     * Converts each query info and adds it under its own clause (should, must or must_not). Infos
     * that translate to null are skipped. The result is null when the list is empty or nothing
     * translated, which buildQuery treats as "no text query".
     */
    private BoolQueryBuilder buildBoolQuery(List<QueryInfoItf> queryInfoList, List<String> forbiddenFields, ElasticSearchClient searchClient){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        BoolQueryBuilder bollBuilder = null;
        Iterator<QueryInfoItf> iterator = queryInfoList.iterator();
        while (true) {
            if (!(iterator.hasNext())){
                break;
            }

            QueryInfoItf qInfo = iterator.next();
            QueryBuilder subQuery = toQueryBuilder(qInfo, forbiddenFields, searchClient);
            if(subQuery == null && nodes != null) continue;
            if(bollBuilder == null){
                bollBuilder = QueryBuilders.boolQuery();
            }
            final Clause clause = qInfo.getClause();

            // A clause value outside these three cases reaches the default branch, and the
            // subquery is dropped.
            switch (clause) {
                case SHOULD:
                    bollBuilder = bollBuilder.should(subQuery);
                    if(nodes != null) break;
                case MUST:
                    bollBuilder = bollBuilder.must(subQuery);
                    if(nodes != null) break;
                case MUST_NOT:
                    bollBuilder = bollBuilder.mustNot(subQuery);
                    break;
                default:
                    break;
            }

            if(nodes == null) break;
        }


        return bollBuilder;
    }

    /**
     * True only for a BooleanQuery whose every clause is MUST_NOT. "-a -b" gives true and "a -b"
     * gives false; null, non-boolean queries and a single term give false, and a BooleanQuery with
     * no clauses gives true.
     */
    private boolean isMustNotOnly(Query luceneQuery){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        boolean isMustNot = false;
        if(luceneQuery != null && (luceneQuery instanceof BooleanQuery)){
            isMustNot = true;
            List<BooleanClause> clauses = ((BooleanQuery)luceneQuery).clauses();
            Iterator<BooleanClause> iterator = clauses.iterator();
            while (true) {
                if (!(iterator.hasNext())){
                    break;
                }
                BooleanClause clause = iterator.next();
                if(!(clause.getOccur() == BooleanClause.Occur.MUST_NOT)){
                    isMustNot = false;
                    if(nodes != null) break;
                }
                if(nodes == null) break;
            }


        }
        return isMustNot;
    }

    /**
     * Recursively turns a parsed Lucene query into Elasticsearch builders. Forbidden fields,
     * single non-alphanumeric characters and unsupported query types become null, and a null child
     * is dropped from its parent. doNot records that the query sits under a MUST_NOT and disables
     * the multi-field expansion for boosted terms.
     */
    private QueryBuilder luceneQueryToBuilder(Query lQuery, List<String> forbiddenFields, ElasticSearchClient searchClient, boolean doNot){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        if(lQuery == null){
            return null;
        }
        QueryBuilder clauseQuery;
        if((lQuery instanceof BooleanQuery)){
            List<BooleanClause> clauses = ((BooleanQuery)lQuery).clauses();
            BoolQueryBuilder builder = QueryBuilders.boolQuery();

            Iterator<BooleanClause> iterator = clauses.iterator();
            while (true) {
                if (!(iterator.hasNext())){
                    break;
                }
                BooleanClause clause = iterator.next();


                // MUST_NOT children are translated with doNot set, so a negated boosted term stays
                // a plain match on its own field.
                if(clause.getOccur() == BooleanClause.Occur.MUST_NOT){
                    clauseQuery = luceneQueryToBuilder(clause.getQuery(), forbiddenFields, searchClient, true);
                } else{
                    clauseQuery = luceneQueryToBuilder(clause.getQuery(), forbiddenFields, searchClient, false);
                }
                if(clauseQuery != null) {
                    // FILTER clauses are translated but fall into none of these branches, so their
                    // result is discarded.
                    if(clause.getOccur() == BooleanClause.Occur.MUST){
                        builder.must(clauseQuery);
                    } else if(clause.getOccur() == BooleanClause.Occur.MUST_NOT){
                        builder.mustNot(clauseQuery);
                    } else if(clause.getOccur() == BooleanClause.Occur.SHOULD){
                        builder.should(clauseQuery);
                    }
                }
                if (nodes == null) break;
            }
            // A boolean query whose children all translated to null returns null, so the parent
            // drops it instead of holding an empty bool.
            if(!builder.hasClauses()) return null;
            return builder;
        }

        if((lQuery instanceof TermQuery)){
            TermQuery term = (TermQuery)lQuery;
            if(isInList(term.getTerm().field(), forbiddenFields)){
                return null;
            }
            // Lone punctuation is discarded: "&" returns null, while "a" or "7" becomes a match
            // query.
            if(term.getTerm().text().length() == 1 && !StringUtils.isAlphanumeric(term.getTerm().text())) return null;
            MatchQueryBuilder match = QueryBuilders.matchQuery(term.getTerm().field(), term.getTerm().text());
            // AND inside the match makes every token that the field's analyzer produces from the
            // term required.
            match.operator(Operator.AND);
            return match;
        }

        if((lQuery instanceof BoostQuery)){
            BoostQuery boostedQuery = (BoostQuery)lQuery;
            if((boostedQuery.getQuery() instanceof TermQuery)){
                TermQuery term = (TermQuery)boostedQuery.getQuery();
                if(isInList(term.getTerm().field(), forbiddenFields)){
                    return null;
                }
                if(term.getTerm().text().length() == 1 && !StringUtils.isAlphanumeric(term.getTerm().text())) return null;
                // The multi-field form is used only for a non-negated boosted term on the SEARCH
                // index, whose field equals a decoded name ignoring case; all other boosted terms
                // become a boosted single-field match.
                if(doNot || searchClient.getIndexType() != IndexType.SEARCH || !decryptString(31687, 28292).equalsIgnoreCase(term.getTerm().field())){
                    MatchQueryBuilder match = QueryBuilders.matchQuery(term.getTerm().field(), term.getTerm().text());
                    match.operator(Operator.AND);
                    match.boost(boostedQuery.getBoost());
                    return match;
                }
                // The term is matched against the base field, one decoded variant at default
                // weight and another at 0.25, and most_fields adds their scores. Because
                // multi-match keeps one boost per field name, the later field call gives the base
                // field the parsed query's boost.
                String[] fields = {term.getTerm().field(), term.getTerm().field() + decryptString(31713, -5792)};
                MultiMatchQueryBuilder mmbuilder = QueryBuilders.multiMatchQuery(term.getTerm().text(), fields);
                mmbuilder.type(MultiMatchQueryBuilder.Type.MOST_FIELDS);
                mmbuilder.operator(Operator.AND);
                mmbuilder.field(term.getTerm().field() + decryptString(31737, -7529), 0.25f);
                mmbuilder.field(term.getTerm().field(), boostedQuery.getBoost());
                return mmbuilder;
            }
            if((boostedQuery.getQuery() instanceof PhraseQuery)){
                PhraseQuery phrase = (PhraseQuery)boostedQuery.getQuery();
                Term[] terms = phrase.getTerms();
                if(isInList(terms[0].field(), forbiddenFields)){
                    return null;
                }
                StringBuilder qstr = new StringBuilder();
                // Terms are joined with single spaces and the trailing space removed: terms "new"
                // and "york" give "new york". Slop and term positions are not carried over, and
                // the field comes from the first term.
                for(int i = 0; i < terms.length; i++){
                    qstr.append(terms[i].text());
                    qstr.append(" ");
                    if(nodes == null) break;
                }
                qstr.deleteCharAt(qstr.length() - 1);
                MatchPhraseQueryBuilder matchPhrase = QueryBuilders.matchPhraseQuery(terms[0].field(), qstr.toString());
                matchPhrase.boost(boostedQuery.getBoost());
                return matchPhrase;
            }
            // Boosted queries other than term or phrase are logged and, with a non-null node
            // array, return null.
            logger.warn(decryptString(31730, 25680) + boostedQuery.getQuery().getClass().getName() + decryptString(31728, 26538));
            if(nodes != null) return null;
        }

        if((lQuery instanceof PhraseQuery)){
            PhraseQuery phrase = (PhraseQuery)lQuery;
            Term[] terms = phrase.getTerms();
            if(isInList(terms[0].field(), forbiddenFields)){
                return null;
            }
            StringBuilder qstr = new StringBuilder();
            for(int i = 0; i < terms.length; i++){
                qstr.append(terms[i].text());
                qstr.append(" ");
                if(nodes == null) break;
            }
            qstr.deleteCharAt(qstr.length() - 1);
            // An unboosted phrase gets the same space-joined text as the boosted case, without any
            // boost.
            return QueryBuilders.matchPhraseQuery(terms[0].field(), qstr.toString());
        }

        if((lQuery instanceof TermRangeQuery)){
            TermRangeQuery range = (TermRangeQuery)lQuery;
            if(isInList(range.getField(), forbiddenFields)){
                return null;
            }
            RangeQueryBuilder rangeBuilder = QueryBuilders.rangeQuery(range.getField());
            // A null bound stays null, which leaves that side open; so "[a TO *]" sets only the
            // lower bound, and the inclusive flags are copied from the parsed range.
            rangeBuilder.from(range.getLowerTerm() == null ? null : range.getLowerTerm().utf8ToString());
            rangeBuilder.to(range.getUpperTerm() == null ? null : range.getUpperTerm().utf8ToString());
            rangeBuilder.includeLower(range.includesLower());
            rangeBuilder.includeUpper(range.includesUpper());
            return rangeBuilder;
        }

        if((lQuery instanceof PrefixQuery)){
            PrefixQuery prefix = (PrefixQuery)lQuery;
            if(isInList(prefix.getField(), forbiddenFields)){
                return null;
            }
            // Prefix and wildcard text is lowercased, because these query types are not analyzed
            // at search time; "Map*" searches for the prefix "map".
            return QueryBuilders.prefixQuery(prefix.getField(), prefix.getPrefix().text().toLowerCase());
        }

        if((lQuery instanceof WildcardQuery)){
            WildcardQuery wildcard = (WildcardQuery)lQuery;
            if(isInList(wildcard.getField(), forbiddenFields)){
                return null;
            }
            return QueryBuilders.wildcardQuery(wildcard.getField(), wildcard.getTerm().text().toLowerCase());
        }

        // Any other parsed type, such as a fuzzy query, is logged as an error and dropped from the
        // result.
        logger.error(decryptString(31693, 29769) + lQuery.getClass().getName());
        return null;
    }

    public void updateSecurity(String userName, GWDatabase database) {
        updateSecurity(userName, database, false);
    }


    /**
     * Queries the database for the user's group ids and licensed items, then asks the security
     * helper to update the SEARCH, USERS and GROUPS clients, in that order. Each client comes from
     * the IndexType lookup and may be null if none of that type was registered.
     */
    public void updateSecurity(String userName, GWDatabase database, boolean deleteUser) {
        database.getUserGroupIds(userName);
        database.getUserLicensedItemIds(userName, GWListingLicenseByType.LICENSE_BY_USER, false, null, null, 0, -1);

        elasticSearchSecurity.updateSecurity(getElasticSearchClient(IndexType.SEARCH), userName, deleteUser);
        elasticSearchSecurity.updateSecurity(getElasticSearchClient(IndexType.USERS), userName, deleteUser);
        elasticSearchSecurity.updateSecurity(getElasticSearchClient(IndexType.GROUPS), userName, deleteUser);
    }

    /**
     * Updates security for one client only and never deletes the user.
     */
    void refreshSecurity(ElasticSearchClient client, String userName){
        elasticSearchSecurity.updateSecurity(client, userName, false);
    }


    /**
     * Builds an inline script score from the extent corners, gauss settings and a weight derived
     * from scale and target. All config values read through Double casts must be stored as Double.
     * The descriptor must be an ExtentQueryDescriptor, since it is cast without a check.
     */
    private ScriptScoreFunctionBuilder buildSpatialScoreFunction(ElasticSearchClient searchClient, QueryDescription queryDescription) {
        Map<String, Object> gaussFuncConfig = searchClient.getGaussFunctionConfig();
        Node[] nodes = ElasticSearchAdmin.getNodes();
        Map<String, Object> params = new HashMap<String, Object>();
        SpatialQueryDescriptor spatialQuery = queryDescription.getSpatialQuery();
        double minLon = ((ExtentQueryDescriptor)spatialQuery).getExtent().getUpperLeft().getLon();
        double maxLon = ((ExtentQueryDescriptor)spatialQuery).getExtent().getLowerRight().getLon();
        params.put(decryptString(31732, -287), minLon);
        params.put(decryptString(31731, -19401), maxLon);
        params.put(decryptString(31711, 24186), ((ExtentQueryDescriptor)spatialQuery).getExtent().getUpperLeft().getLat());
        params.put(decryptString(31698, -3565), ((ExtentQueryDescriptor)spatialQuery).getExtent().getLowerRight().getLat());
        params.put(decryptString(31700, 26468), gaussFuncConfig.get(decryptString(31686, 22376)));

        final double TARGET =  (Double)gaussFuncConfig.get(decryptString(31736, -6542));
        final double ISLAND_FACTOR = (Double)gaussFuncConfig.get(decryptString(31721, -18586));
        double cut = (Double)gaussFuncConfig.get(decryptString(31738, 7061));
        double scale = cut;
        // A request's spatial sort config can override the island factor and the scale; missing
        // keys fall back to the gauss config, where scale defaults to the configured cut value.
        if(queryDescription.getSpatialSortConfig() != null){
            params.put(decryptString(31701, -3498), queryDescription.getSpatialSortConfig().getOrDefault(decryptString(31701, -3498), ISLAND_FACTOR));
            scale = (Double)queryDescription.getSpatialSortConfig().getOrDefault(decryptString(31733, -18393), scale);
            if(nodes == null){
                params.put(decryptString(31701, -3498), ISLAND_FACTOR);
            }
        }else{
            params.put(decryptString(31701, -3498), ISLAND_FACTOR);
        }
        // The weight equals -scale²/ln(TARGET). With scale 10 and TARGET 0.5: -200 / (2 × -0.6931)
        // ≈ 144.27. The weight is positive only for TARGET between 0 and 1; TARGET = 1 divides by
        // zero and gives an infinite weight.
        double weight = (-2 * Math.pow(scale, 2)) / (2.0 * Math.log(TARGET));
        params.put(decryptString(31726, -23350), weight);

        // The script source comes from ElasticSearchAdmin and its language from a decoded literal;
        // only params differ from one request to the next.
        ScriptScoreFunctionBuilder gaussFunction = ScoreFunctionBuilders.scriptFunction(new Script(ScriptType.INLINE, decryptString(31703, 4769), ElasticSearchAdmin.getGaussScript(), params));
        return gaussFunction;
    }

    /**
     * Concatenates the field name, a fixed literal, the key and a decoded suffix into one lookup
     * key; a null name or key appears as "null" in the result.
     */
    static String combineKey(String fieldName, String key){
        return fieldName + "" + key + decryptString(31742, -19897);
    }

    /**
     * Delegates to the security helper, which must be set.
     */
    String lookupSecurityValue(String fieldName, String key){
        return elasticSearchSecurity.lookupValue(fieldName, key);
    }

    public Set<String> getAdditionalStopWords() {
        return additionalStopWords;
    }

    public void setAdditionalStopWords(Set<String> additionalStopWords) {
        this.additionalStopWords = additionalStopWords;
    }

    /**
     * Adds each token to the current stop-word set, so words accumulate on top of any existing
     * entries; a null string throws from StringTokenizer.
     */
    private void parseStopWords(String stopWords){
        Node[] nodes = ElasticSearchAdmin.getNodes();
        StringTokenizer st = new StringTokenizer(stopWords, "");

        while (st.hasMoreTokens()){
            getAdditionalStopWords().add(st.nextToken());
            // With a null node array, only the first token is added.
            if(nodes == null) break;
        }

    }

    /**
     * Returns a per-field wrapper with a whitespace analyzer as default and no field overrides;
     * the wrapped analyzer argument is ignored.
     */
    @Deprecated
    private Analyzer createDefaultAnalyzer(Analyzer wrappedAnalyzer){
        return new PerFieldAnalyzerWrapper(new WhitespaceAnalyzer());
    }

    public Version getLuceneVersion() {
        return luceneVersion;
    }

    public void setLuceneVersion(Version luceneVersion) {
        this.luceneVersion = luceneVersion;
    }

    SortOrder toSortOrder(boolean desc){
        // true gives descending order, and false, the only other input, gives ascending.
        if(desc) return SortOrder.DESC;
        return SortOrder.ASC;
    }

    public String getRouting() {
        return routing;
    }

    public void setRouting(String routing) {
        this.routing = routing;
    }


    public void setElasticSearchSecurity(ElasticSearchSecurity elasticSearchSecurity) {
        this.elasticSearchSecurity = elasticSearchSecurity;
    }

    public ElasticSearchSecurity getElasticSearchSecurity() {
        return elasticSearchSecurity;
    }


    public List<String> getPrefixWildCardSearchFields() {
        return prefixWildCardSearchFields;
    }

    public void setPrefixWildCardSearchFields(List<String> prefixWildCardSearchFields) {
        this.prefixWildCardSearchFields = prefixWildCardSearchFields;
    }

    public Set<String> getEdgeNgramAnalyzedFields() {
        return edgeNgramAnalyzedFields;
    }

    public void setEdgeNgramAnalyzedFields(Set<String> edgeNgramAnalyzedFields) {
        this.edgeNgramAnalyzedFields = edgeNgramAnalyzedFields;
    }

    /**
     * Builds a new set on each call with both field lists merged, so a field in both lists appears
     * once and changes to the result do not affect the stored lists.
     */
    public Set<String> getSpecialFields(){
        Set<String> fields = new HashSet<String>();
        fields.addAll(getPrefixWildCardSearchFields());
        fields.addAll(getEdgeNgramAnalyzedFields());
        return fields;
    }

    /**
     * May be null; see the constructor for when.
     */
    public Set<String> getAcceptedTypes() {
        return acceptedTypes;
    }

    // Decodes an entry of the encoded string table and caches the result.
    private static String decryptString(int id, int seed) {
        // The slot index is the id XOR 0x7bf4 (31732), kept to 16 bits: id 31733 maps to slot 1
        // and id 31732 to slot 0. The seed plays no part in choosing the slot.
        int keyid = ((id ^ 0x7bf4) & 0xffff);
        if (decryptedStrings[keyid] == null) {
            char[] decryptbuffer = encryptedStrings[keyid].toCharArray();

            // The low byte of the encoded string's first character selects a starting key from the
            // switch below; a byte of 255 has no case and keeps 3.
            int xorkey = 3;
            switch (decryptbuffer[0] & 255) {
                case 0:
                    xorkey = 203;
                    break;
                case 1:
                    xorkey = 83;
                    break;
                case 2:
                    xorkey = 59;
                    break;
                case 3:
                    xorkey = 229;
                    break;
                case 4:
                    xorkey = 200;
                    break;
                case 5:
                    xorkey = 101;
                    break;
                case 6:
                    xorkey = 165;
                    break;
                case 7:
                    xorkey = 167;
                    break;
                case 8:
                    xorkey = 236;
                    break;
                case 9:
                    xorkey = 71;
                    break;
                case 10:
                    xorkey = 57;
                    break;
                case 11:
                    xorkey = 32;
                    break;
                case 12:
                    xorkey = 211;
                    break;
                case 13:
                    xorkey = 179;
                    break;
                case 14:
                    xorkey = 195;
                    break;
                case 15:
                    xorkey = 250;
                    break;
                case 16:
                    xorkey = 158;
                    break;
                case 17:
                    xorkey = 26;
                    break;
                case 18:
                    xorkey = 213;
                    break;
                case 19:
                    xorkey = 185;
                    break;
                case 20:
                    xorkey = 74;
                    break;
                case 21:
                    xorkey = 28;
                    break;
                case 22:
                    xorkey = 241;
                    break;
                case 23:
                    xorkey = 125;
                    break;
                case 24:
                    xorkey = 106;
                    break;
                case 25:
                    xorkey = 222;
                    break;
                case 26:
                    xorkey = 208;
                    break;
                case 27:
                    xorkey = 128;
                    break;
                case 28:
                    xorkey = 5;
                    break;
                case 29:
                    xorkey = 244;
                    break;
                case 30:
                    xorkey = 90;
                    break;
                case 31:
                    xorkey = 218;
                    break;
                case 32:
                    xorkey = 177;
                    break;
                case 33:
                    xorkey = 196;
                    break;
                case 34:
                    xorkey = 178;
                    break;
                case 35:
                    xorkey = 80;
                    break;
                case 36:
                    xorkey = 146;
                    break;
                case 37:
                    xorkey = 209;
                    break;
                case 38:
                    xorkey = 136;
                    break;
                case 39:
                    xorkey = 124;
                    break;
                case 40:
                    xorkey = 159;
                    break;
                case 41:
                    xorkey = 60;
                    break;
                case 42:
                    xorkey = 105;
                    break;
                case 43:
                    xorkey = 109;
                    break;
                case 44:
                    xorkey = 201;
                    break;
                case 45:
                    xorkey = 15;
                    break;
                case 46:
                    xorkey = 113;
                    break;
                case 47:
                    xorkey = 40;
                    break;
                case 48:
                    xorkey = 7;
                    break;
                case 49:
                    xorkey = 63;
                    break;
                case 50:
                    xorkey = 187;
                    break;
                case 51:
                    xorkey = 143;
                    break;
                case 52:
                    xorkey = 157;
                    break;
                case 53:
                    xorkey = 89;
                    break;
                case 54:
                    xorkey = 23;
                    break;
                case 55:
                    xorkey = 233;
                    break;
                case 56:
                    xorkey = 247;
                    break;
                case 57:
                    xorkey = 221;
                    break;
                case 58:
                    xorkey = 225;
                    break;
                case 59:
                    xorkey = 149;
                    break;
                case 60:
                    xorkey = 135;
                    break;
                case 61:
                    xorkey = 111;
                    break;
                case 62:
                    xorkey = 255;
                    break;
                case 63:
                    xorkey = 220;
                    break;
                case 64:
                    xorkey = 65;
                    break;
                case 65:
                    xorkey = 61;
                    break;
                case 66:
                    xorkey = 150;
                    break;
                case 67:
                    xorkey = 92;
                    break;
                case 68:
                    xorkey = 138;
                    break;
                case 69:
                    xorkey = 181;
                    break;
                case 70:
                    xorkey = 81;
                    break;
                case 71:
                    xorkey = 2;
                    break;
                case 72:
                    xorkey = 76;
                    break;
                case 73:
                    xorkey = 30;
                    break;
                case 74:
                    xorkey = 215;
                    break;
                case 75:
                    xorkey = 13;
                    break;
                case 76:
                    xorkey = 130;
                    break;
                case 77:
                    xorkey = 39;
                    break;
                case 78:
                    xorkey = 53;
                    break;
                case 79:
                    xorkey = 226;
                    break;
                case 80:
                    xorkey = 123;
                    break;
                case 81:
                    xorkey = 238;
                    break;
                case 82:
                    xorkey = 10;
                    break;
                case 83:
                    xorkey = 132;
                    break;
                case 84:
                    xorkey = 163;
                    break;
                case 85:
                    xorkey = 116;
                    break;
                case 86:
                    xorkey = 151;
                    break;
                case 87:
                    xorkey = 170;
                    break;
                case 88:
                    xorkey = 192;
                    break;
                case 89:
                    xorkey = 18;
                    break;
                case 90:
                    xorkey = 152;
                    break;
                case 91:
                    xorkey = 44;
                    break;
                case 92:
                    xorkey = 110;
                    break;
                case 93:
                    xorkey = 86;
                    break;
                case 94:
                    xorkey = 85;
                    break;
                case 95:
                    xorkey = 79;
                    break;
                case 96:
                    xorkey = 98;
                    break;
                case 97:
                    xorkey = 24;
                    break;
                case 98:
                    xorkey = 34;
                    break;
                case 99:
                    xorkey = 234;
                    break;
                case 100:
                    xorkey = 100;
                    break;
                case 101:
                    xorkey = 43;
                    break;
                case 102:
                    xorkey = 180;
                    break;
                case 103:
                    xorkey = 142;
                    break;
                case 104:
                    xorkey = 102;
                    break;
                case 105:
                    xorkey = 118;
                    break;
                case 106:
                    xorkey = 35;
                    break;
                case 107:
                    xorkey = 148;
                    break;
                case 108:
                    xorkey = 29;
                    break;
                case 109:
                    xorkey = 4;
                    break;
                case 110:
                    xorkey = 87;
                    break;
                case 111:
                    xorkey = 69;
                    break;
                case 112:
                    xorkey = 169;
                    break;
                case 113:
                    xorkey = 230;
                    break;
                case 114:
                    xorkey = 49;
                    break;
                case 115:
                    xorkey = 162;
                    break;
                case 116:
                    xorkey = 182;
                    break;
                case 117:
                    xorkey = 251;
                    break;
                case 118:
                    xorkey = 27;
                    break;
                case 119:
                    xorkey = 104;
                    break;
                case 120:
                    xorkey = 199;
                    break;
                case 121:
                    xorkey = 6;
                    break;
                case 122:
                    xorkey = 205;
                    break;
                case 123:
                    xorkey = 202;
                    break;
                case 124:
                    xorkey = 12;
                    break;
                case 125:
                    xorkey = 172;
                    break;
                case 126:
                    xorkey = 68;
                    break;
                case 127:
                    xorkey = 75;
                    break;
                case 128:
                    xorkey = 95;
                    break;
                case 129:
                    xorkey = 133;
                    break;
                case 130:
                    xorkey = 232;
                    break;
                case 131:
                    xorkey = 212;
                    break;
                case 132:
                    xorkey = 94;
                    break;
                case 133:
                    xorkey = 188;
                    break;
                case 134:
                    xorkey = 164;
                    break;
                case 135:
                    xorkey = 19;
                    break;
                case 136:
                    xorkey = 140;
                    break;
                case 137:
                    xorkey = 154;
                    break;
                case 138:
                    xorkey = 88;
                    break;
                case 139:
                    xorkey = 48;
                    break;
                case 140:
                    xorkey = 45;
                    break;
                case 141:
                    xorkey = 175;
                    break;
                case 142:
                    xorkey = 145;
                    break;
                case 143:
                    xorkey = 21;
                    break;
                case 144:
                    xorkey = 77;
                    break;
                case 145:
                    xorkey = 119;
                    break;
                case 146:
                    xorkey = 70;
                    break;
                case 147:
                    xorkey = 42;
                    break;
                case 148:
                    xorkey = 78;
                    break;
                case 149:
                    xorkey = 161;
                    break;
                case 150:
                    xorkey = 235;
                    break;
                case 151:
                    xorkey = 67;
                    break;
                case 152:
                    xorkey = 228;
                    break;
                case 153:
                    xorkey = 50;
                    break;
                case 154:
                    xorkey = 147;
                    break;
                case 155:
                    xorkey = 107;
                    break;
                case 156:
                    xorkey = 193;
                    break;
                case 157:
                    xorkey = 191;
                    break;
                case 158:
                    xorkey = 120;
                    break;
                case 159:
                    xorkey = 114;
                    break;
                case 160:
                    xorkey = 144;
                    break;
                case 161:
                    xorkey = 36;
                    break;
                case 162:
                    xorkey = 207;
                    break;
                case 163:
                    xorkey = 206;
                    break;
                case 164:
                    xorkey = 0;
                    break;
                case 165:
                    xorkey = 91;
                    break;
                case 166:
                    xorkey = 194;
                    break;
                case 167:
                    xorkey = 72;
                    break;
                case 168:
                    xorkey = 217;
                    break;
                case 169:
                    xorkey = 56;
                    break;
                case 170:
                    xorkey = 156;
                    break;
                case 171:
                    xorkey = 41;
                    break;
                case 172:
                    xorkey = 96;
                    break;
                case 173:
                    xorkey = 115;
                    break;
                case 174:
                    xorkey = 214;
                    break;
                case 175:
                    xorkey = 108;
                    break;
                case 176:
                    xorkey = 139;
                    break;
                case 177:
                    xorkey = 8;
                    break;
                case 178:
                    xorkey = 190;
                    break;
                case 179:
                    xorkey = 37;
                    break;
                case 180:
                    xorkey = 66;
                    break;
                case 181:
                    xorkey = 14;
                    break;
                case 182:
                    xorkey = 84;
                    break;
                case 183:
                    xorkey = 117;
                    break;
                case 184:
                    xorkey = 210;
                    break;
                case 185:
                    xorkey = 174;
                    break;
                case 186:
                    xorkey = 103;
                    break;
                case 187:
                    xorkey = 129;
                    break;
                case 188:
                    xorkey = 246;
                    break;
                case 189:
                    xorkey = 240;
                    break;
                case 190:
                    xorkey = 176;
                    break;
                case 191:
                    xorkey = 97;
                    break;
                case 192:
                    xorkey = 73;
                    break;
                case 193:
                    xorkey = 227;
                    break;
                case 194:
                    xorkey = 93;
                    break;
                case 195:
                    xorkey = 224;
                    break;
                case 196:
                    xorkey = 173;
                    break;
                case 197:
                    xorkey = 243;
                    break;
                case 198:
                    xorkey = 239;
                    break;
                case 199:
                    xorkey = 137;
                    break;
                case 200:
                    xorkey = 184;
                    break;
                case 201:
                    xorkey = 141;
                    break;
                case 202:
                    xorkey = 204;
                    break;
                case 203:
                    xorkey = 11;
                    break;
                case 204:
                    xorkey = 9;
                    break;
                case 205:
                    xorkey = 186;
                    break;
                case 206:
                    xorkey = 252;
                    break;
                case 207:
                    xorkey = 38;
                    break;
                case 208:
                    xorkey = 1;
                    break;
                case 209:
                    xorkey = 153;
                    break;
                case 210:
                    xorkey = 20;
                    break;
                case 211:
                    xorkey = 52;
                    break;
                case 212:
                    xorkey = 46;
                    break;
                case 213:
                    xorkey = 168;
                    break;
                case 214:
                    xorkey = 58;
                    break;
                case 215:
                    xorkey = 198;
                    break;
                case 216:
                    xorkey = 25;
                    break;
                case 217:
                    xorkey = 55;
                    break;
                case 218:
                    xorkey = 22;
                    break;
                case 219:
                    xorkey = 82;
                    break;
                case 220:
                    xorkey = 33;
                    break;
                case 221:
                    xorkey = 223;
                    break;
                case 222:
                    xorkey = 160;
                    break;
                case 223:
                    xorkey = 54;
                    break;
                case 224:
                    xorkey = 16;
                    break;
                case 225:
                    xorkey = 166;
                    break;
                case 226:
                    xorkey = 231;
                    break;
                case 227:
                    xorkey = 253;
                    break;
                case 228:
                    xorkey = 237;
                    break;
                case 229:
                    xorkey = 189;
                    break;
                case 230:
                    xorkey = 31;
                    break;
                case 231:
                    xorkey = 245;
                    break;
                case 232:
                    xorkey = 249;
                    break;
                case 233:
                    xorkey = 47;
                    break;
                case 234:
                    xorkey = 216;
                    break;
                case 235:
                    xorkey = 155;
                    break;
                case 236:
                    xorkey = 183;
                    break;
                case 237:
                    xorkey = 126;
                    break;
                case 238:
                    xorkey = 127;
                    break;
                case 239:
                    xorkey = 121;
                    break;
                case 240:
                    xorkey = 64;
                    break;
                case 241:
                    xorkey = 171;
                    break;
                case 242:
                    xorkey = 62;
                    break;
                case 243:
                    xorkey = 134;
                    break;
                case 244:
                    xorkey = 254;
                    break;
                case 245:
                    xorkey = 131;
                    break;
                case 246:
                    xorkey = 197;
                    break;
                case 247:
                    xorkey = 122;
                    break;
                case 248:
                    xorkey = 219;
                    break;
                case 249:
                    xorkey = 112;
                    break;
                case 250:
                    xorkey = 17;
                    break;
                case 251:
                    xorkey = 51;
                    break;
                case 252:
                    xorkey = 242;
                    break;
                case 253:
                    xorkey = 248;
                    break;
                case 254:
                    xorkey = 99;
                    break;
            }
            // The even-position key is the seed's low byte minus the selected key, wrapped into
            // 0–255. For a low byte of 16 and a key of 40: 16 - 40 = -24, plus 256 gives 232.
            int R = (seed & 255) - xorkey;
            if (R < 0) {
                R += 256;
            }
            // The odd-position key is built the same way from bits 8–15 of the seed, so characters
            // at even and odd positions use independent key streams.
            int oddR = ((seed & 65535) >>> 8) - xorkey;
            if (oddR < 0) {
                oddR += 256;
            }
            // After each character is XORed, its stream's key becomes the old key rotated right by
            // 3 bits within a byte, XORed with the decoded character. Key 1 rotates to 32, for
            // example. Each output character therefore depends on all earlier characters of the
            // same parity.
            for (int I = 0; I < decryptbuffer.length; ++I) {
                if (I % 2 == 0) {
                    decryptbuffer[I] ^= R;
                    R = ((R >>> 3 | R << 5) ^ decryptbuffer[I]) & 255;
                } else {
                    decryptbuffer[I] ^= oddR;
                    oddR = ((oddR >>> 3 | oddR << 5) ^ decryptbuffer[I]) & 255;
                }
            }
            // The cache is keyed only by slot, so whichever seed arrives first fixes the stored
            // result; later calls for the same id return it and ignore their seed.
            decryptedStrings[keyid] = new String(decryptbuffer).intern();
        }
        return decryptedStrings[keyid];
    }

    // Builds the encoded string table from its chunked, xor-masked form.
    static {
        // The table has room for 66 entries, and decryptedStrings is sized to match; more chunks
        // than that would overflow this array.
        String[] strings = new String[66];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first segment starts with an 8-character chunk and key 112; the second segment
        // switches to 6 characters and key 110.
        char chunkLength = 8;
        int position = -1;
        int key = 112;
        boolean lastPart = false;
        while (true) {
            // Pre-incrementing position skips the length character before each chunk; on the first
            // pass it moves from -1 to 0, so the first chunk starts at index 0.
            char[] chunk = data.substring(++position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each character is XORed with the segment key and a constant that repeats every 7
                // positions. With key 112, index 0 uses 112 ^ 36 = 84, and index 7 uses the same
                // value.
                chunk[index] ^= key ^ (index % 7 == 0 ? 36 : (index % 7 == 1 ? 82 : (index % 7 == 2 ? 118 : (index % 7 == 3 ? 100 : (index % 7 == 4 ? 7 : (index % 7 == 5 ? 97 : 105))))));
                index++;
            } while (index < chunk.length);
            strings[count++] = new String(chunk).intern();
            // The character right after a chunk gives the next chunk's length; a chunk ending at
            // or past the data length ends the segment.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Only two segments are read; the flag stops the loop once the second one is used up.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 6;
            position = -1;
            key = 110;
            lastPart = true;
        }
        // The finals are assigned only after both segments are fully read, so any failure while
        // building leaves the class uninitialized rather than half-filled.
        encryptedStrings = strings;
        decryptedStrings = new String[66];
    }
}
