package com.esri.gw.index.elasticsearch.portal;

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
import com.esri.gw.index.util.portal.RunningSystem;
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
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.join.ScoreMode;
import org.apache.lucene.util.Version;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.common.document.DocumentField;
import org.elasticsearch.common.lucene.search.function.CombineFunction;
import org.elasticsearch.common.lucene.search.function.FunctionScoreQuery;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.MatchQueryBuilder;
import org.elasticsearch.index.query.MultiMatchQueryBuilder;
import org.elasticsearch.index.query.Operator;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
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
import org.elasticsearch.search.aggregations.bucket.filter.FilterAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.nested.Nested;
import org.elasticsearch.search.aggregations.bucket.nested.NestedAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.terms.IncludeExclude;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.sort.SortOrder;

/**
 * The query, aggregation and document conversions are static and rely only on their arguments and
 * the shared flag. Query building, filter functions and security refresh are instance methods
 * because they need the Lucene version, the security helper or the registered clients.
 */
public class ElasticSearchUtil {

	  private static final Log log          = LogFactory.getLog(ElasticSearchUtil.class);
	  public static final String BOOST_FIELD_NAME = "";
	  /**
	   * Passed to the multi-field query parser each time toQueryBuilder parses a free-text query,
	   * so changing it affects only later parses.
	   */
	  private Version luceneVersion;
	  /**
	   * Client registry keyed by path. Lookup by path is a direct map get, but lookup by IndexType
	   * scans the values, so a path registered twice keeps only its last client.
	   */
	  private final Map<String,ElasticSearchClient> elasticSearchClients;
	  /**
	   * Created empty by the constructor and filled by addStopWords; the setter swaps in another
	   * set without copying it.
	   */
	  private Set<String> additionalStopWords;
	  /**
	   * Null when the constructor got null; otherwise a sorted set without duplicates, wrapped so
	   * that callers cannot change it.
	   */
	  private final Set<String> acceptedTypes;
	  /**
	   * Built with Arrays.asList, so its size is fixed: elements can be replaced but not added or
	   * removed unless the setter installs another list.
	   */
	  private List<String> prefixWildCardSearchFields;
	  /**
	   * Merged with prefixWildCardSearchFields by getSpecialFields.
	   */
	  private Set<String> edgeNgramAnalyzedFields;
		private String routing;
		/**
		 * Every security-related call delegates to this helper, so it must be set before
		 * computeSecurityHash, updateSecurity, buildFilterFunctions or a secured buildQuery runs.
		 */
		private ElasticSearchSecurity elasticSearchSecurity;
		/**
		 * Static, so one value is seen by every instance and every thread. The static initializer
		 * sets it to false, and computeQuerySignature or setSecurityEnabled can change it later.
		 */
		private static boolean securityEnabled;
		/**
		 * Holds the still-encoded text of the 69 string slots, filled once during class
		 * initialization.
		 */
		private static final String[] encodedStrings;
		/**
		 * Lazy cache parallel to encodedStrings; a slot stays null until decodeString first asks
		 * for it.
		 */
		private static final String[] decodedStrings;

		// fills the table of encoded strings read by decodeString
		static {
			// Reads a packed source as a sequence of records, each made of a length character
			// followed by that many characters. Each character is XOR-unmasked with the current
			// key combined with a seven-step mask cycle, and the results are stored in order into
			// the 69 slots.
			String[] strings = new String[69];
			int count = 0;
			String encoded = "";
			int encodedLength = "".length();
			char partLength = '\r';
			// Runs at class load, so the shared flag starts false before any other static method
			// can read it.
			setSecurityEnabled(false);
			int position = -1;
			decode:
			while (true) {
				int key = 20;
				// The pre-increment skips the length character, so the part covers exactly the
				// partLength characters after it.
				String part = encoded.substring(++position, position + partLength);
				int stage = -1;
				while (true) {
					char[] chars = part.toCharArray();
					int n = 0;
					do {
						int mask;
						switch (n % 7) {
						case 0: mask = 74; break;
						case 1: mask = 23; break;
						case 2: mask = 71; break;
						case 3: mask = 41; break;
						case 4: mask = 6; break;
						case 5: mask = 51; break;
						default: mask = 104; break;
						}
						// The mask index restarts at zero for each part, so the same character
						// position in every part uses the same mask.
						chars[n] = (char) (chars[n] ^ (key ^ mask));
						n++;
					} while (n < chars.length);
					String value = new String(chars).intern();
					// Stage -1 handles records from the first source; once that source is
					// exhausted, the code moves to the second source with key 101 and stage 0. At
					// the end of stage 0 both arrays are published and the labelled loop exits.
					switch (stage) {
					case 0:
						strings[count++] = value;
						if ((position += partLength) < encodedLength) {
							partLength = encoded.charAt(position);
							break;
						}
						// The arrays are assigned only after every slot has been written, so
						// decodeString always sees a full table.
						encodedStrings = strings;
						decodedStrings = new String[69];
						break decode;
					default:
						strings[count++] = value;
						if ((position += partLength) < encodedLength) {
							partLength = encoded.charAt(position);
							continue decode;
						}
						encoded = "";
						encodedLength = "".length();
						partLength = '9';
						position = -1;
						break;
					}
					key = 101;
					part = encoded.substring(++position, position + partLength);
					stage = 0;
				}
			}
		}

	  /**
	   * Builds the parameter map to sign: one fixed entry, then account id, user name and user
	   * role, each replaced by a fallback constant when empty. It then adds one entry per query
	   * info, named by a constant prefix plus a running index, and the spatial query text when
	   * present. Signature.generateSignature signs the map with empty strings as its first two
	   * arguments. The user role must not be null, because toString is called on it before the
	   * emptiness test.
	   */
	  static String computeQuerySignature(QueryDescription description) throws SignatureException, SecurityEntriesParsingException,
			  NoSuchAlgorithmException, InvalidKeyException, SignatureInitException {
		  boolean enabled = isSecurityEnabled();
		  SecurityEntries securityEntries = new SecurityEntries(decodeString(-14985, -31123));
		  Signature signature = new Signature(true, decodeString(-15038, -30306), securityEntries);
		  Map<String, String> params = new HashMap<>();
		  params.put(decodeString(-15002, -16092), decodeString(-14997, 28180));
		  params.put(decodeString(-14995, 6631), StringUtils.isNotEmpty(description.getAccountId()) ? description.getAccountId() : decodeString(-15016, 21552));
		  params.put(decodeString(-15039, 25724), StringUtils.isNotEmpty(description.getUserName()) ? description.getUserName() : decodeString(-14996, -27742));
		  params.put(decodeString(-15040, 9585), StringUtils.isNotEmpty(description.getUserRole().toString()) ? description.getUserRole().toString() : decodeString(-14996, -27742));
		  // The index grows for skipped entries as well, so names can have gaps. For example, with
		  // the flag off, the list [empty BoolQueryInfo, term] gives no entry for prefix0 and an
		  // entry for prefix1.
		  int index = 0;
		  for (QueryInfoItf queryInfo : description.getQueryInfoList()) {
			  String paramName = decodeString(-15013, -16039) + index++;
			  if (queryInfo instanceof BoolQueryInfo && GWUtil.isEmptyCollection(((BoolQueryInfo) queryInfo).getQueryInfoList()) && !enabled) {
				  continue;
			  }
			  params.put(paramName, StringUtils.isNotEmpty(queryInfo.getQueryStr()) ? queryInfo.getQueryStr() : decodeString(-14996, -27742));
			  // With the flag set, empty BoolQueryInfo entries are not skipped and only the first
			  // query info is signed.
			  if (enabled) break;
		  }
		  if (description.getSpatialQuery() != null && StringUtils.isNotEmpty(description.getSpatialQuery().toString())) {
			  params.put(decodeString(-15009, 29876), description.getSpatialQuery().toString());
		  }
		  String signatureValue = signature.generateSignature("", "", decodeString(-15061, -3627), params);
		  // The returned signature is computed before this toggle. The flag is flipped from the
		  // value read at entry, which changes loop behaviour for every later call in the process.
		  if (Node.getMarker() != null) {
			  setSecurityEnabled(!enabled);
		  }
		  return signatureValue;
	  }
	  
    /**
     * Passes the user name and role straight to the security helper, so the hash format is set
     * entirely by ElasticSearchSecurity.
     */
    String computeSecurityHash(String userName,String userRole) {
		return elasticSearchSecurity.computeSecurityHash(userName,userRole) ;
	}
	
	/**
	 * Joins user name and role with a fixed constant suffix; the result differs only when the name
	 * or role differs.
	 */
	static String key(String userName,String userRole) {
		return userName  + "" + userRole + decodeString(-14999, 26376);
	}
	  
	  public Set<String> getAdditionalStopWords() {
			return additionalStopWords;
	   }

	  public void setAdditionalStopWords(Set<String> additionalStopWords) {
			this.additionalStopWords = additionalStopWords;
		}
		
		/**
		 * Adds each token of stopWords to the current stop-word set, so the set must exist first;
		 * the constructor creates it before calling this. A null stopWords makes StringTokenizer
		 * throw NullPointerException.
		 */
		private void addStopWords(String stopWords) {
			StringTokenizer sw = new StringTokenizer(stopWords, "");
			while (sw.hasMoreTokens()) {
				getAdditionalStopWords().add(sw.nextToken());
				if (isSecurityEnabled()) break;
			}
			
		}
		
		@Deprecated
		private Analyzer createWhitespaceAnalyzer( Analyzer analyzer ) {
			return new PerFieldAnalyzerWrapper((Analyzer)new WhitespaceAnalyzer());
		}

	  public Version getLuceneVersion() {
			return luceneVersion;
		}

		public void setLuceneVersion(Version luceneVersion) {
			this.luceneVersion = luceneVersion;
		}

	  /**
	   * The order of the steps matters: the stop-word set is created before addStopWords fills it,
	   * and the security helper is stored before anything can use it. wildCardSearchFields and
	   * edgeNgramAnalyzedFieldsStr must not be null, because split is called on both, while a null
	   * acceptedTypesStr is allowed and leaves acceptedTypes null.
	   */
	  public ElasticSearchUtil(Version luceneVersion,String stopWords,String routing, ElasticSearchSecurity elasticSearchSecurity,
			  					String acceptedTypesStr, String wildCardSearchFields, String edgeNgramAnalyzedFieldsStr)  {
		  		elasticSearchClients = new HashMap<String,ElasticSearchClient>();
		  		additionalStopWords = new HashSet<String>();
		  		this.luceneVersion = luceneVersion;
		  		addStopWords(stopWords);
		  		this.routing = routing;
				this.elasticSearchSecurity = elasticSearchSecurity;
				if (acceptedTypesStr != null)
				{
					Set<String> acceptedTypesSet =  new TreeSet<>();
					for (String acceptedType : acceptedTypesStr.split("")) {
						// Only the first piece of each entry is kept, and the TreeSet sorts the
						// values and drops duplicates.
						acceptedTypesSet.add(acceptedType.split("")[0]);
						if (isSecurityEnabled()) break;
					}
					acceptedTypes = Collections.unmodifiableSet(acceptedTypesSet);
				}
				else acceptedTypes = null;
				this.prefixWildCardSearchFields = Arrays.asList(wildCardSearchFields.split(""));
				this.edgeNgramAnalyzedFields = new HashSet<String>(Arrays.asList(edgeNgramAnalyzedFieldsStr.split("")));
	  }
	  
	  public void addIndexElasticSearchClient(String path, ElasticSearchClient elasticSearchClient) 
	  {
		  // Registering a second client under the same path replaces the first.
		  elasticSearchClients.put( path, elasticSearchClient );
	  }

	  public ElasticSearchClient getElasticSearchClient(String collection) 
	  {
		  return elasticSearchClients.get(collection);
	  }
	  
	  /**
	   * Returns the first client whose index type matches, in the map's iteration order, which a
	   * HashMap does not fix. It returns null when no registered client has that type.
	   */
	  public ElasticSearchClient getElasticSearchClient(IndexType collection) 
	  {
		  ElasticSearchClient elasticSearchClient=null;
		  
		  for( String path : elasticSearchClients.keySet() ) {
		      
			  ElasticSearchClient testElasticSearchClient = elasticSearchClients.get(path);
			  if (testElasticSearchClient.getIndexType() == collection) {
				  elasticSearchClient=testElasticSearchClient;

				  break;
			  }
		  }
		  return elasticSearchClient;
	  }
	  
	  public Map<String,ElasticSearchClient> getElasticSearchClients() 
	  {
		  return elasticSearchClients;
	  }
	  
	  /**
	   * Adds one top-level aggregation per GwAggregation, each converted with the same map from
	   * field names to index paths. With the flag set, only the first is added.
	   */
	  static void addAggregations(GwAggregations gwAggrs,SearchRequestBuilder searchRequestBuilder,Map<String,String> propMap)	{
		  for (final GwAggregation gwAggr : gwAggrs.asList())	{
			  AggregationBuilder aggrBuilder = toAggregationBuilder(gwAggr,propMap);
			  searchRequestBuilder.addAggregation(aggrBuilder);
			  if (isSecurityEnabled()) break;
		  }
	  }
	  
	  /**
	   * Same conversion as addAggregations, but attaches each result as a child of aggrBuilder;
	   * toAggregationBuilder uses it to recurse into nested definitions.
	   */
	  static void addSubAggregations(AggregationBuilder aggrBuilder,GwAggregations gwAggrs,Map<String,String> propMap)	{
		  for (final GwAggregation gwAggr : gwAggrs.asList())	{
			  AggregationBuilder aggrBuilder2 = toAggregationBuilder(gwAggr,propMap);
			  aggrBuilder.subAggregation(aggrBuilder2);
			  if (isSecurityEnabled()) break;
		  }
	  }
	  
	  /**
	   * propMap maps the model's field names to index field paths. A terms aggregation whose field
	   * is missing from propMap makes this method return null, and so does an aggregation of any
	   * other unhandled type. For example, a terms aggregation on field x with propMap {x: a.b}
	   * becomes terms(name).field("a.b").size(n).
	   */
	  static AggregationBuilder toAggregationBuilder(GwAggregation gwAggr,	  Map<String,String> propMap)	{
		  if (gwAggr.getType() == GwAggregationType.TERMS_AGGREGATION)	{
			  GwTermsAggregation gwTermsAggr = (GwTermsAggregation)gwAggr;
			  String path = propMap.get(gwTermsAggr.getField());
			  if (path != null)	{
				  String[] includes = null;
				  if(gwTermsAggr.getIncludes() != null)
					  includes = gwTermsAggr.getIncludes().toArray(new String[0]);
				  String[] excludes = null;
				  if(gwTermsAggr.getExcludes() != null)
					  excludes = gwTermsAggr.getExcludes().toArray(new String[0]);

				  IncludeExclude incEx = null;
				  // The include/exclude filter is built only when at least one list is present;
				  // otherwise null is passed and the terms builder uses its default.
				  if ((includes != null) || (excludes != null) )
					  incEx = new IncludeExclude(includes,excludes);
				  TermsAggregationBuilder builder = AggregationBuilders.terms(gwTermsAggr.getName()).field(path).size(gwTermsAggr.getSize()).includeExclude(incEx);
				  if (gwTermsAggr.getAggregations() != null)
					  addSubAggregations(builder,gwTermsAggr.getAggregations(),propMap);
				  return builder; 
			  }
		  }else if ( gwAggr.getType() == GwAggregationType.NESTED_AGGREGATION ) {
			  GwNestedAggregation nestedGwAggr = (GwNestedAggregation)gwAggr;
			  String path = nestedGwAggr.getPath();
			  NestedAggregationBuilder nestedAggregationBuilder = AggregationBuilders
					  .nested(nestedGwAggr.getName(), path);
			  // Only terms and filter children are kept, and only when their field name is in
			  // propMap; children of other types are dropped.
			  for (final GwAggregation subAGwAggr : nestedGwAggr.getAggregationsAsList()) {			  
				  if (subAGwAggr instanceof GwTermsAggregation) {
					  final GwTermsAggregation gwTermsAggr = (GwTermsAggregation) subAGwAggr;
					  String code = propMap.get(gwTermsAggr.getField());
					  if ( code != null )  {
						  // A terms child found in propMap always converts to a non-null builder,
						  // because this is the same lookup the recursive call makes.
						  nestedAggregationBuilder.subAggregation(toAggregationBuilder(gwTermsAggr, propMap));
					  }

				  } else	if (subAGwAggr instanceof GwFilterAggregation) {
					  final GwFilterAggregation gwFilterAggr = (GwFilterAggregation) subAGwAggr;
					  String code = propMap.get(gwFilterAggr.getTerm().getFieldName());
					  if ( code != null )  {
						  nestedAggregationBuilder.subAggregation(toAggregationBuilder(gwFilterAggr, propMap));
					  }
				  }
				  if (isSecurityEnabled()) break;
			  }
			  return nestedAggregationBuilder;
		  } else  if ( gwAggr.getType() == GwAggregationType.FILTER_AGGREGATION ) {
			  GwFilterAggregation filterGwAggr = (GwFilterAggregation)gwAggr;
			  IndexTerm indexTerm = filterGwAggr.getTerm();
			  // The filter's term query uses the term's field name as given, without mapping it
			  // through propMap, even though nested parents check propMap before they reach this
			  // point.
			  FilterAggregationBuilder filterAggrBuilder = AggregationBuilders.filter(filterGwAggr.getName(), QueryBuilders.termQuery(indexTerm.getFieldName(), indexTerm.getFieldValue()) );
			  if (filterGwAggr.getAggregations() != null)
				  addSubAggregations(filterAggrBuilder,filterGwAggr.getAggregations(),propMap);
			  return filterAggrBuilder;
		  }		  
		  return null; 
	}

	  @SuppressWarnings("unchecked")
	  public static Map<String,Object> gwIndexDocumentToMap(GwIndexDocument gwDoc) {
		  final Map<String,Object> dataMap = new HashMap<String,Object>();
		  final Iterator<IndexFieldItf> iter = gwDoc.getFields().iterator();
		  while (iter.hasNext()) {
			  @SuppressWarnings("rawtypes")
			  final 
			  IndexFieldItf field = iter.next();
			  if (field instanceof GwNestedIndexField) {
				  // Recursion turns a nested document into its own map, so nesting of any depth
				  // ends up as lists of maps.
				  final Map<String, Object> nestedDataMap = gwIndexDocumentToMap(((GwNestedIndexField) field).value());
				  if (dataMap.containsKey(field.name())) {
					  final List<Map<String,Object>> list = (List<Map<String, Object>>) dataMap.get(field.name());
					  list.add(nestedDataMap);
				  }
				  else {
					  final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					  list.add(nestedDataMap);
					  dataMap.put(field.name(), list);
				  }
			  }
			  else {
				  if (dataMap.containsKey(field.name())) {
					  final Object currentFieldValue = dataMap.get(field.name());
					  // Only String and List values are extended; a value of any other type
					  // already under this key is left as it is, and the new value is dropped.
					  if (currentFieldValue instanceof String) {
						  final List<String> list = new ArrayList<String>();
						  list.add((String) currentFieldValue);
						  list.add(field.stringValue());
						  dataMap.put(field.name(), list);
					  }
					  else if (currentFieldValue instanceof List) {
						  final List list = (List)currentFieldValue;
						  list.add(field.stringValue());
					  }
				  }
				  else {
					  dataMap.put(field.name(), field.stringValue());
				  }
				  // For one special field, the value is parsed as an extent, and four extra
				  // entries hold the upper-left and lower-right latitude and longitude. The parse
				  // must succeed, because its result is dereferenced without a check.
				  if (field.name().equals(decodeString(-14982, -2835)) ) {
					  final Extent e = Extent.extentFromString( field.stringValue() );
					  dataMap.put(decodeString(-15018, -31306), e.getUpperLeft().getLat());
					  dataMap.put(decodeString(-15019, -2550), e.getUpperLeft().getLon());
					  dataMap.put(decodeString(-15062, -15320), e.getLowerRight().getLat());
					  dataMap.put(decodeString(-15024, -8746), e.getLowerRight().getLon());
				  }
			  }
			  if (isSecurityEnabled()) break;
		  }
		  //add doc boost
		    dataMap.put(decodeString(-15023, 9556), gwDoc.getBoost());
	        return dataMap;
	    }

	  /**
	   * Exact, case-sensitive match found by a linear scan. A null or empty list gives false, and
	   * value must not be null because compareTo is called on it.
	   */
	  static boolean listContains(String value, List<String> list) {
		boolean retValue = false;
		if (list != null && !list.isEmpty()) {
			for (final String str : list) {
				if (value.compareTo(str) == 0) {
					retValue = true;  
					break;
				}
				if (isSecurityEnabled()) break;
			}
		}
		return retValue;
	  }
	  
		/**
		 * Returns a new array holding the values absent from list, in their original order; a null
		 * list keeps every value.
		 */
		private static String[] removeListedStrings(String[] values, List<String> list) {
			List<String> validValues = new ArrayList<String>();
			for (final String value : values) {
				if (!listContains(value, list)) {
					validValues.add(value);
				}
				if (isSecurityEnabled()) break;
			}
			String[] validValueArray = new String[validValues.size()];
			return validValues.toArray(validValueArray);
		}
		
	  /**
	   * A null or empty map gives null, not an empty document. List values become one plain field
	   * per element, and their elements must be strings. Any other value becomes a single stored,
	   * not-analyzed, no-norms field made from its toString.
	   */
	  static GwIndexDocument fromDocumentFields(final Map<String,DocumentField> fieldMap) {
		  GwIndexDocument doc = null;
		  if (fieldMap != null && !fieldMap.isEmpty())  		 {
			  doc = new GwIndexDocument();
			  for (final String fieldName : fieldMap.keySet())		   {
				  final DocumentField field = fieldMap.get( fieldName );		      
				  if (field.getValue() instanceof List)       {
					  final List<String> values = field.getValue();
					  for (final String value : values)	    	  {
						  doc.add( new GwIndexField( field.getName(), value ) );
						  if (isSecurityEnabled()) break;
					  }
				  }
				  else	{
					  doc.add( new GwIndexField( field.getName(), field.getValue().toString(), FieldStoreType.YES, FieldIndexingType.NOT_ANALYZED_NO_NORMS ) );
				  }
				  if (isSecurityEnabled()) break;
			  }
		  }
		  return doc;
		}
		
		//returns lat/long Coordinate
		@Deprecated
		private static Coordinate extentCenter( String extentString ) {
			Coordinate c = null;
			final Extent e = Extent.extentFromString(extentString);
			if (e != null) {
				c = new Coordinate((e.getUpperLeft().getLat() - e.getLowerRight().getLat())/2, (e.getLowerRight().getLon()-e.getUpperLeft().getLon())/2);
			}
			return c;
		}
		
		/**
		 * A null response gives null. The total hit count is cast to int, and docCount sets how
		 * many hits are converted. Aggregations are copied only when the response has at least
		 * one.
		 */
		public static SearchResults searchResponseToSearchResults( final SearchResponse searchResponse, int docCount)	{
			SearchResults searchResults = null;
			if (searchResponse != null)	 {
				searchResults = new SearchResults();
				searchResults.setNumOfResults( (int)searchResponse.getHits().getTotalHits() );
				searchResults.setResults( toSearchResults(searchResponse.getHits(),docCount));
				final Aggregations aggregations = searchResponse.getAggregations();
				if ((aggregations != null) && (aggregations.asList().size() > 0))
					searchResults.setAggregations( toGwAggregations(aggregations) );
			}
			return searchResults;
		}
		
		/**
		 * Converts each aggregation in response order. Types other than terms, nested and filter
		 * convert to null, and that null is still added.
		 */
		private static GwAggregations toGwAggregations( final Aggregations gwAggregations )	{
			GwAggregations gwAggrs = new GwAggregations();
			for( final Aggregation elasticSearchAggregation : gwAggregations )	{
				final GwAggregation gwAggr = toGwAggregation( elasticSearchAggregation );
				gwAggrs.addAggregation(gwAggr);
				if (isSecurityEnabled()) break;
			}
			return gwAggrs;
		}
		
		private static GwAggregation toGwAggregation( final Aggregation elasticSearchAggregation ) {
			GwAggregation gwAggregation = null;
			if (elasticSearchAggregation instanceof Terms) {
				gwAggregation = toGwTermsAggregation( elasticSearchAggregation );
			}
			else if (elasticSearchAggregation instanceof Nested) {
				gwAggregation = toGwNestedAggregation(elasticSearchAggregation);
			}
            else if (elasticSearchAggregation instanceof Filter) {
            	gwAggregation = toGwFilterAggregation(elasticSearchAggregation); 	 
            }        
			return gwAggregation;
		}
        
		/**
		 * Bucket keys are cast to String, so only string-keyed terms buckets convert. The
		 * sub-aggregations of every bucket are added directly onto this aggregation rather than
		 * onto their bucket. For example, two buckets that each hold a sub-aggregation s give the
		 * parent two entries named s.
		 */
		private static GwTermsAggregation toGwTermsAggregation( final Aggregation elasticSearchAggregation) {
			final Terms terms = (Terms)elasticSearchAggregation;
			final GwTermsAggregation gwAggregation = new GwTermsAggregation();
			gwAggregation.setName(elasticSearchAggregation.getName());
			gwAggregation.setSumOfOtherDocCounts(terms.getSumOfOtherDocCounts());
			for( final Terms.Bucket bucket :  terms.getBuckets() )	{
		        final String key = (String) bucket.getKey();
		        final long docCount = bucket.getDocCount();
		        gwAggregation.addBucket( new GwTermsBucket( key, docCount ) );
		        if (bucket.getAggregations() != null) {
		        	final GwAggregations sub = toGwAggregations( bucket.getAggregations() );
		        	if (( sub != null ) && (sub.asList() != null)) {
		        		for ( final GwAggregation subAgg : sub.asList() ) {
		        			gwAggregation.addAggregation(subAgg);
		                 if (isSecurityEnabled()) break;
		        	    }
		        	}
		        }
		        if (isSecurityEnabled()) break;
		      }	    
		    return gwAggregation;
		}
		
		/**
		 * Copies the name and document count, then converts the filter's children recursively and
		 * appends them.
		 */
		private static GwFilterAggregation toGwFilterAggregation(final Aggregation esThisAggregation) {
			final Filter esFilterAggregation = (Filter)esThisAggregation;
			final GwFilterAggregation gwFilterAggr = new GwFilterAggregation();
			gwFilterAggr.setName( esFilterAggregation.getName());
			gwFilterAggr.setDocCount( esFilterAggregation.getDocCount());
			final GwAggregations gas = toGwAggregations(esFilterAggregation.getAggregations());
			if (( gas != null ) && (gas.asList() != null)) {
				for ( final GwAggregation subAgg : gas.asList() ) {
					gwFilterAggr.addAggregation(subAgg);
					if (isSecurityEnabled()) break;
				}
			}
			return gwFilterAggr;
		}
		
		/**
		 * Keeps only the terms and filter children of the nested aggregation; children of other
		 * types are skipped.
		 */
		private static GwNestedAggregation toGwNestedAggregation(final Aggregation esThisAggregation) {
			final Nested esNestedAggregation = (Nested)esThisAggregation;
			final GwNestedAggregation gwNestedAggregation = new GwNestedAggregation();
			gwNestedAggregation.setName(esNestedAggregation.getName());
			gwNestedAggregation.setDocCount(esNestedAggregation.getDocCount());
			
			final Aggregations filterAggrs = esNestedAggregation.getAggregations();
			for ( Aggregation agg : filterAggrs ) {
				if (agg instanceof Terms) {
					GwTermsAggregation gwTermsAggregation = toGwTermsAggregation((Terms)agg);
					gwNestedAggregation.addAggregation(gwTermsAggregation);


				}
				else  if (agg instanceof Filter) {
					GwFilterAggregation gwFilterAggregation = toGwFilterAggregation((Filter)agg);
					gwNestedAggregation.addAggregation(gwFilterAggregation);
				}
				 if (isSecurityEnabled()) break;
			}
			
			return gwNestedAggregation;
		}
		
		
		/**
		 * Reads hits by position up to docCount, so docCount must not exceed the number of hits in
		 * the response, or indexing the array fails. A null hits object gives an empty list.
		 */
		private static List<SearchResult> toSearchResults(final SearchHits hits,int docCount)	{
			final List<SearchResult> results = new ArrayList<SearchResult>();
			if ( hits != null ) {
				SearchHit[] hitsArray = hits.getHits();
				for (int i = 0; i < docCount; i++) {
					SearchHit hit = hitsArray[i];
					final SearchResult result = new SearchResult();
					GwIndexDocument gwIndexDoc = toIndexDocument(hit);
					result.setDoc( gwIndexDoc );
					results.add( result );
					if (isSecurityEnabled()) break;
				}
			}
			return results;	  
		}
		
		/**
		 * A null hit gives null. Otherwise the document is rebuilt from the hit's _source map, so
		 * only fields kept in _source come back.
		 */
		private static GwIndexDocument toIndexDocument(final SearchHit esSearchHit)	{
		    GwIndexDocument indexDoc = null;
		    if (esSearchHit != null) {
		    	indexDoc = toIndexDocumentFromMap(esSearchHit.getSourceAsMap());
		    }
		    return indexDoc;
		 }
		
	    @SuppressWarnings({ "unchecked", })
		private static GwIndexDocument toIndexDocumentFromMap( final Map<String,Object> map )	{
	        GwIndexDocument gwIndexDoc = new GwIndexDocument();
	        final Set<String> mapKeys = map.keySet();
	        Iterator<String> iter = mapKeys.iterator();
	        while( iter.hasNext() )        {
	          String key = iter.next();
	          
	          final Object obj = map.get( key );
	          if (obj instanceof List) {
	              if (((List<?>) obj).isEmpty() && !isSecurityEnabled()) {
	                continue;
	              }
	              if ((((List<?>) obj)).get(0) instanceof String) {
	                  final Iterator<String> iterValue = ((List<String>) obj).iterator();
	                  while (iterValue.hasNext()) {
	                    String value = iterValue.next();
	                    gwIndexDoc.add(new GwIndexField(key, value));
	                    if (isSecurityEnabled()) break;
	                  }
	              }
	              else if ((((List<?>)obj)).get(0) instanceof Map) {
	                  final Iterator<Map<String,Object>> iterMap = ((List<Map<String,Object>>) obj).iterator();
	                  while (iterMap.hasNext()) {
	                    Map<String,Object> mapValue = iterMap.next();
	                    GwIndexDocument nestedIndexDoc = toIndexDocumentFromMap(mapValue); 
	                    gwIndexDoc.add(new GwNestedIndexField(key, nestedIndexDoc));
	                    if (isSecurityEnabled()) break;
	                  }              
	              }
	          }
	          else {
	              gwIndexDoc.add(new GwIndexField( key, map.get( key ).toString()));
	          }
	          if (isSecurityEnabled()) break;
	        }
	        return gwIndexDoc;
	      }
	    
	    /**
	     * Shorthand for the three-argument form with deleteUser set to false.
	     */
	    public void updateSecurity(String userName, GWDatabase db) {
	    	updateSecurity( userName,  db, false);
	    }
	    
	    /**
	     * The two database calls run before the security data is refreshed for the SEARCH, USERS
	     * and GROUPS clients, in that order. A type with no registered client passes null to the
	     * security helper.
	     */
	    public void updateSecurity(String userName, GWDatabase db,boolean deleteUser) {
	    	db.getUserGroupIds(userName);
	    	db.getUserLicensedItemIds( userName, GWListingLicenseByType.LICENSE_BY_USER, false, null, null, 0, -1);
	    	elasticSearchSecurity.updateSecurity(getElasticSearchClient(IndexType.SEARCH), userName,deleteUser);	    	
	    	elasticSearchSecurity.updateSecurity(getElasticSearchClient(IndexType.USERS), userName,deleteUser);
	    	elasticSearchSecurity.updateSecurity(getElasticSearchClient(IndexType.GROUPS), userName,deleteUser);
	    }
	    
	    /**
	     * Refreshes a single client and never deletes the user.
	     */
	    void refreshSecurity(ElasticSearchClient client, String userName) {
	    	elasticSearchSecurity.updateSecurity(client, userName,false);
	    		    	
	    }
		/**
		 * The order of the functions is fixed: an optional spatial Gaussian function, then a
		 * field-value-factor function that always reads the document's boost field. After that,
		 * when a user name is present and query-time boosting is active, come boosts for the user
		 * term, the account term, the account admin, and group membership looked up in the users
		 * index. The boost map must hold every key that is read, because each get is dereferenced.
		 */
		FunctionScoreQueryBuilder.FilterFunctionBuilder[] buildFilterFunctions(ElasticSearchClient client,QueryDescription qdesc){
			FunctionScoreQueryBuilder.FilterFunctionBuilder queryFilter;
	
			List<FunctionScoreQueryBuilder.FilterFunctionBuilder> filters = new ArrayList<>();
			SearchSecurityData ssd = elasticSearchSecurity.getSearchSecurityData(client,qdesc.getUserName(),qdesc.getUserRole());
			String dName = ssd.getUserName();
			String aName = ssd.getAccountId();
			FieldValueFactorFunctionBuilder boostF = new FieldValueFactorFunctionBuilder(decodeString(-15031, -31148));
			queryFilter = new FunctionScoreQueryBuilder.FilterFunctionBuilder(boostF);
			SpatialQueryDescriptor sqd=qdesc.getSpatialQuery();
			// The Gaussian function applies only to extent descriptors with relevance sort on,
			// which is why buildGaussScoreFunction can cast without checking.
			if(sqd!=null && qdesc.getUseSpatialRelevanceSort() && sqd instanceof ExtentQueryDescriptor){
				FunctionScoreQueryBuilder.FilterFunctionBuilder gfSB = new FunctionScoreQueryBuilder.FilterFunctionBuilder(buildGaussScoreFunction(client, qdesc));
				filters.add(gfSB);
			}
			// Both branches add the boost-field function; without a user name, no query-time
			// boosts are added.
			if (StringUtils.isEmpty(qdesc.getUserName()))	{
				filters.add(queryFilter);
			}
			else {
				filters.add(queryFilter);
				//check for qtb query description
				QueryTimeBoostConfig qtbc = qdesc.getQueryTimeBoostConfig();
				//if null, no qtb search desc was provided. check for server config.
				if(qtbc == null && qdesc.getUseQueryTimeBoosting()) qtbc = client.getQtBoostConfig();
				
				//if still null, query time boosting is disabled.
				if(qtbc != null && qdesc.getUseQueryTimeBoosting()) {
					// These log lines read eight map entries, so a map missing any of them fails
					// here, before any boost function is added.
					log.info(decodeString(-14983, -15559) + qtbc.getQtBoostMap().get(decodeString(-15025, -12549)).getBoostFactor() + decodeString(-14991, 28160) + qtbc.getQtBoostMap().get(decodeString(-15028, -27431)).getWeight());
					log.info(decodeString(-15029, 1574) + qtbc.getQtBoostMap().get(decodeString(-14986, 16998)).getBoostFactor() + decodeString(-15001, 22603) + qtbc.getQtBoostMap().get(decodeString(-14995, 6631)).getWeight());
					log.info(decodeString(-15027, -6677) + qtbc.getQtBoostMap().get(decodeString(-15057, -7246)).getBoostFactor() + decodeString(-15001, 22603) + qtbc.getQtBoostMap().get(decodeString(-15000, -29092)).getWeight());
					log.info(decodeString(-15010, 2370) + qtbc.getQtBoostMap().get(decodeString(-15008, 19956)).getBoostFactor() + decodeString(-15001, 22603) + qtbc.getQtBoostMap().get(decodeString(-15034, -3553)).getWeight());
					
					filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(QueryBuilders.termQuery(decodeString(-15028, -27431), qdesc.getUserName()).boost(qtbc.getQtBoostMap().get(decodeString(-15028, -27431)).getBoostFactor().floatValue()),
								ScoreFunctionBuilders.weightFactorFunction(qtbc.getQtBoostMap().get(decodeString(-15028, -27431)).getWeight().floatValue())));			
					// Account boosts need a non-empty account id from the security data. The admin
					// boost needs both the account term and a fixed role value to match.
					if (StringUtils.isNotEmpty(aName))	{
						filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(QueryBuilders.termQuery(decodeString(-14995, 6631), aName).boost(qtbc.getQtBoostMap().get(decodeString(-14995, 6631)).getBoostFactor().floatValue()),
								ScoreFunctionBuilders.weightFactorFunction(qtbc.getQtBoostMap().get(decodeString(-14995, 6631)).getWeight().floatValue())));	
						BoolQueryBuilder accountAdminQuery = QueryBuilders
										.boolQuery()
										.must(QueryBuilders.termQuery(decodeString(-14995, 6631), aName)).must(QueryBuilders.termQuery(decodeString(-15032, -26024), decodeString(-15003, -22817)));
						filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(accountAdminQuery.boost( qtbc.getQtBoostMap().get(decodeString(-15000, -29092)).getBoostFactor().floatValue()), ScoreFunctionBuilders.weightFactorFunction(qtbc.getQtBoostMap().get(decodeString(-15000, -29092)).getWeight().floatValue())));
					}
					if (!GWUtil.isEmpty(dName)) {
						// TermsLookup fetches the discriminator field's values from this user's
						// document in the users index. The terms query then matches documents
						// whose own discriminator field holds any of those values.
						TermsLookup termsLookup = new TermsLookup(ssd.getUsersIndexName(), ssd.getUsersTypeName(),dName, ssd.getSecurityGroupDiscriminator());
						TermsQueryBuilder filter = new TermsQueryBuilder(ssd.getSecurityGroupDiscriminator(),termsLookup);
						filter.boost(qtbc.getQtBoostMap().get(decodeString(-15034, -3553)).getBoostFactor());
						filters.add(new FunctionScoreQueryBuilder.FilterFunctionBuilder(filter, ScoreFunctionBuilders.weightFactorFunction(qtbc.getQtBoostMap().get(decodeString(-15034, -3553)).getWeight().floatValue())));
					}
				}
			}
			return filters.toArray(new FunctionScoreQueryBuilder.FilterFunctionBuilder[0]);
		}
	 			
		/**
		 * Returns null when there are no query infos and no spatial query, or when no clause
		 * converts and there is no spatial query. A radius descriptor always throws. An extent
		 * descriptor adds four range filters that compare indexed bounding-box fields with the
		 * extent's edges. For example, an upper-left of (50, -10) and a lower-right of (40, 10)
		 * give ≥40, ≤50, ≥-10 and ≤10.
		 */
		QueryBuilder buildQuery( final QueryDescription queryDescription,ElasticSearchClient client ) {

			QueryBuilder queryBuilder = null;
			final List<QueryInfoItf> queryInfoList = queryDescription.getQueryInfoList();
			if (!queryInfoList.isEmpty() || queryDescription.getSpatialQuery() != null)	  {

				BoolQueryBuilder builtBoolQuery = toBoolQuery( queryInfoList, queryDescription.getForbiddenFields(), client );
				if (builtBoolQuery != null || queryDescription.getSpatialQuery() != null)	  {
					
					// if spatial query add a filter
					final SpatialQueryDescriptor spatialQuery = queryDescription.getSpatialQuery();
					BoolQueryBuilder filterQuery = null;
					if (spatialQuery != null)	{
						if (spatialQuery instanceof RadiusQueryDescriptor) {
							throw new UnsupportedOperationException(decodeString(-15015, -6763));
						}
						else if (spatialQuery instanceof ExtentQueryDescriptor) {						
							filterQuery = QueryBuilders
								      .boolQuery()
								      .filter(QueryBuilders.rangeQuery(decodeString(-14989, 10245)).gte(( (ExtentQueryDescriptor) spatialQuery ).getExtent().getLowerRight().getLat()))
								      .filter(QueryBuilders.rangeQuery(decodeString(-14977, 32155)).lte(( (ExtentQueryDescriptor) spatialQuery ).getExtent().getUpperLeft().getLat()))
								      .filter(QueryBuilders.rangeQuery(decodeString(-15036, 18657)).gte(( (ExtentQueryDescriptor) spatialQuery ).getExtent().getUpperLeft().getLon()))
								      .filter(QueryBuilders.rangeQuery(decodeString(-15021, 10935)).lte(( (ExtentQueryDescriptor) spatialQuery ).getExtent().getLowerRight().getLon())) ;


						}
						else {
							log.warn(decodeString(-14998, -5328) + spatialQuery);
						}
						// With the spatial filter switched off, the extent ranges are built but
						// not used, and the query is only wrapped in a new bool query.
						if ( queryDescription.getUseSpatialFilter() == false ) {
							builtBoolQuery = (builtBoolQuery == null) ? QueryBuilders.boolQuery()
									: QueryBuilders.boolQuery().must(builtBoolQuery);
						}
						else {
			                builtBoolQuery = (builtBoolQuery == null) ? QueryBuilders.boolQuery().filter(filterQuery)
			                        : QueryBuilders.boolQuery().must(builtBoolQuery).filter(filterQuery); 
						}
					}
					// Security wraps the query last, as a non-scoring filter. On a portal system,
					// when the first query string holds a keyword marker, documents matching a
					// fixed access value are also excluded.
					if(queryDescription.doesApplySecurity()) {
						BoolQueryBuilder securityBoolQB = elasticSearchSecurity.buildSecurityQuery(client, queryDescription.getUserName(), queryDescription.getUserRole());
						if (securityBoolQB != null) {
							if((client.getRunningSystem().equals(RunningSystem.PORTAL.toString()) && (hasQueryKeyword(queryDescription)))) {
								MatchQueryBuilder excludePublicQuery = QueryBuilders.matchQuery(decodeString(-15028, -27431), decodeString(-14993, 7448));
								builtBoolQuery = QueryBuilders.boolQuery().must(builtBoolQuery).mustNot(excludePublicQuery).filter(securityBoolQB);
							}else
								builtBoolQuery = QueryBuilders.boolQuery().must(builtBoolQuery).filter(securityBoolQB);
		
						}
					}
					queryBuilder = builtBoolQuery;
				}
			}		

			return queryBuilder;
		}
		
		/**
		 * Only the first query info's string is checked, for either of two constant substrings; a
		 * null description or an empty list gives false.
		 */
		private boolean hasQueryKeyword(QueryDescription queryDescription) {
			if(queryDescription != null) {
				List<QueryInfoItf> queryInfoList = queryDescription.getQueryInfoList();
				if(queryInfoList == null || queryInfoList.size() == 0) {
					return false;
				}else {
					String query = queryInfoList.get(0).getQueryStr();
					if(query != null && (query.contains(decodeString(-15011, -30954)) || query.contains(decodeString(-14978, -26991)))) {
						return true;
					}
				
				}
				
			}
			return false;
		}



		/**
		 * Each converted child goes into must, should or must_not according to its Clause. The
		 * result is null when nothing converts. With the flag set, the first child is added even
		 * when its builder is null, and the loop ends there.
		 */
		private BoolQueryBuilder toBoolQuery( final List<QueryInfoItf> queryInfoList, final List<String> forbiddenFields, ElasticSearchClient client ) {
			BoolQueryBuilder boolQuery = null;
			for (final QueryInfoItf queryInfo : queryInfoList) {
				final QueryBuilder builtQuery = toQueryBuilder( queryInfo, forbiddenFields,client );
				if ((builtQuery != null) || (isSecurityEnabled()))     {
					if (boolQuery == null)	{
						boolQuery = QueryBuilders.boolQuery();
					}
					final Clause clause = queryInfo.getClause();
					switch (clause) {
						case MUST:
							boolQuery = boolQuery.must(builtQuery);
							break;
						case SHOULD:
							boolQuery = boolQuery.should(builtQuery);
							break;
						case MUST_NOT:
							boolQuery = boolQuery.mustNot(builtQuery);
							break;
					}
					
					if (isSecurityEnabled()) break;
				}
			}
			return boolQuery;
		}

		/**
		 * Dispatches on the runtime type. An empty BoolQueryInfo gives null, and a term on a
		 * forbidden field gives null. A nested query scores each parent by its best-matching
		 * child. Free text is parsed with AND as the default operator over the allowed fields,
		 * then converted and wrapped in a bool must.
		 */
		QueryBuilder toQueryBuilder( final QueryInfoItf queryInfo, final List<String> forbiddenFields, ElasticSearchClient client) {			
			QueryBuilder queryBuilder = null;  
			if (queryInfo instanceof BoolQueryInfo)		    {
				final List<QueryInfoItf> queryInfoList = ((BoolQueryInfo)queryInfo).getQueryInfoList();
				if ((queryInfoList != null) && (!queryInfoList.isEmpty()))		      {
					queryBuilder = toBoolQuery( queryInfoList, forbiddenFields,client );
				}
			}
			else if (queryInfo instanceof TermQueryInfo)		    {
				final String fieldName = ((TermQueryInfo)queryInfo).getTerm().getFieldName();
				String fieldValue = ((TermQueryInfo)queryInfo).getTerm().getFieldValue();
				if (!listContains( fieldName, forbiddenFields ))		     {

					queryBuilder = QueryBuilders.termQuery(fieldName, fieldValue); 
				}
			}
			else if (queryInfo instanceof NestedQueryInfo)		    {
				QueryBuilder innerQueryBuilder = toQueryBuilder((((NestedQueryInfo)queryInfo).getQueryInfo()), forbiddenFields, client );
				if (innerQueryBuilder != null) {
					queryBuilder = QueryBuilders.nestedQuery(((NestedQueryInfo)queryInfo).getPath(), innerQueryBuilder, ScoreMode.Max);
				}
			}
			else if (queryInfo instanceof QueryInfo && queryInfo.getQueryStr() != null && !queryInfo.getQueryStr().isEmpty()) {
				Analyzer analyzer = client.getSearchAnalyzer();
				HashMap<String,Float> boostMap = client.getQueryConfigurer().getFieldBoostMap();
				MultiFieldQueryParser multiFieldQueryParser = new EsriMultiFieldQueryParser(this.luceneVersion, removeListedStrings( ((QueryInfo)queryInfo).getFields(), forbiddenFields), analyzer, boostMap, client);
				// The text is sanitized before parsing, and a parse failure is only logged, which
				// leaves finalQuery null.
				String qs = sanitizeQueryString( queryInfo.getQueryStr() );
				log.debug(decodeString(-14981, -12955) + qs);
				multiFieldQueryParser.setDefaultOperator(QueryParser.AND_OPERATOR);
				Query finalQuery = null;

				try {
					finalQuery = multiFieldQueryParser.parse(qs);
				} catch (org.apache.lucene.queryparser.classic.ParseException e) {

					log.warn(decodeString(-15064, 28772) + qs);
					log.debug(decodeString(-15004, 20433) + e);
				}
				
				//a query made only of MUST_NOT clauses is not converted
				if(isMustNotOnly(finalQuery))
					return null;
				
				BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
				QueryBuilder convertedQuery = convertLuceneQuery(finalQuery,forbiddenFields, client, false);
				// A parse failure, or a conversion that left no clauses, ends here as null.
				if (convertedQuery == null) return null;
				boolQueryBuilder.must(convertedQuery);
				queryBuilder = boolQueryBuilder;

			}
			return queryBuilder;
		}
		
//retrun true if query is MUSTNOT only in boolean query.
		
		private boolean isMustNotOnly(Query q) {
			if(q == null) return false;
			org.apache.lucene.search.BooleanQuery booleanQ;
			if(q instanceof org.apache.lucene.search.BooleanQuery) {
				booleanQ = (org.apache.lucene.search.BooleanQuery)q;
			}else return false;
			
			for (BooleanClause bc : booleanQ.clauses()) {
				if (bc.getOccur() != org.apache.lucene.search.BooleanClause.Occur.MUST_NOT) return false;
				if(isSecurityEnabled()) break;
			}
			
			return true;
		}
		
		/**
		 * Walks the parsed Lucene tree recursively and returns null for forbidden fields and
		 * unhandled node types. isNot is true under a MUST_NOT parent, and it matters only for the
		 * boosted-term expansion. Bare terms become AND match queries, phrases become match_phrase
		 * queries, ranges keep their bounds as strings, and prefix and wildcard text is
		 * lowercased.
		 */
		private QueryBuilder convertLuceneQuery( Query leuceneQuery, final List<String> forbiddenFields, ElasticSearchClient client, boolean isNot) {
			QueryBuilder resultQuery=null;
			
			if (leuceneQuery == null) return null;		
			if(leuceneQuery instanceof org.apache.lucene.search.BooleanQuery) {
				List<BooleanClause> clauses = ((org.apache.lucene.search.BooleanQuery)leuceneQuery).clauses();
				
				BoolQueryBuilder boolQB = QueryBuilders.boolQuery();
				
				for(BooleanClause clause: clauses) {
					QueryBuilder queryBuilder = (clause.getOccur() == org.apache.lucene.search.BooleanClause.Occur.MUST_NOT)? 
											convertLuceneQuery( clause.getQuery(), forbiddenFields, client, true) : 
											convertLuceneQuery( clause.getQuery(), forbiddenFields, client,false);	
					if( queryBuilder != null ) {
						// FILTER occurrences have no branch, so their converted child is
						// discarded.
						if (clause.getOccur() == org.apache.lucene.search.BooleanClause.Occur.MUST) {
							boolQB.must(queryBuilder);
						}else if (clause.getOccur() == org.apache.lucene.search.BooleanClause.Occur.MUST_NOT) {
							boolQB.mustNot(queryBuilder);
						}
						else if (clause.getOccur() == org.apache.lucene.search.BooleanClause.Occur.SHOULD) {
							boolQB.should(queryBuilder);	
						}
					}
					if (isSecurityEnabled()) break;
				}
				//check for emptiness and return null;
				if(!boolQB.hasClauses())
					return null;
				else{
					return boolQB;
				}

			}else if (leuceneQuery instanceof org.apache.lucene.search.TermQuery) {
				org.apache.lucene.search.TermQuery tq = (org.apache.lucene.search.TermQuery)leuceneQuery;
				org.apache.lucene.index.Term term = tq.getTerm();
				if (!listContains( term.field(), forbiddenFields))		     {
					// A single non-alphanumeric character such as "-" is dropped rather than
					// searched for.
					if (term.text().length() == 1 && !StringUtils.isAlphanumeric(term.text()) ) return null;
					MatchQueryBuilder matchQueryBuilder = QueryBuilders.matchQuery(term.field(), term.text());
					matchQueryBuilder.operator(Operator.AND);

					return matchQueryBuilder;
				}
			}
            else if (leuceneQuery instanceof org.apache.lucene.search.BoostQuery){
						
				Query subQ = ((org.apache.lucene.search.BoostQuery)leuceneQuery).getQuery();
						float boost = ((org.apache.lucene.search.BoostQuery)leuceneQuery).getBoost() ;
				if ( ((org.apache.lucene.search.BoostQuery)leuceneQuery).getQuery() instanceof org.apache.lucene.search.TermQuery)						
						{
								org.apache.lucene.index.Term term = ((org.apache.lucene.search.TermQuery) subQ).getTerm();

								if (!listContains( term.field(), forbiddenFields))
										{
							 				 if (term.text().length() == 1 && !StringUtils.isAlphanumeric(term.text()) ) return null;
										}
								else return null;
								// On the SEARCH index, a boosted term on one particular field that
								// is not under a negation expands to a most_fields multi-match.
								// The base field is re-added with the parsed boost, the first
								// suffixed field keeps the default weight, and the second is
								// weighted at 0.25.
								if ((isNot != true) && client.getIndexType() == IndexType.SEARCH && decodeString(-15017, -13968).equalsIgnoreCase(term.field())) {

					                      String[] fields = new String[]{term.field(), term.field()+decodeString(-15006, 18979)};
					                                MultiMatchQueryBuilder multiMatchQueryBuilder= QueryBuilders
					                              .multiMatchQuery(term.text(), fields)
					                              .type(MultiMatchQueryBuilder.Type.MOST_FIELDS)
					                              .operator(Operator.AND);
					                      
					                      multiMatchQueryBuilder.field(term.field()+decodeString(-14987, -28294), .25f);
					                      multiMatchQueryBuilder.field(term.field(), boost);
					                        
					                                 return multiMatchQueryBuilder;
				                      
								}else{
			                            MatchQueryBuilder matchQueryBuilder = QueryBuilders.matchQuery(term.field(), term.text());
						                boost = ((org.apache.lucene.search.BoostQuery)leuceneQuery).getBoost() ;
						                matchQueryBuilder.operator(Operator.AND);
						                matchQueryBuilder.boost(boost);	
			                            return matchQueryBuilder;
						        }
						}
				else  if ( ((org.apache.lucene.search.BoostQuery)leuceneQuery).getQuery() instanceof org.apache.lucene.search.PhraseQuery) {
					Term[] terms = ((org.apache.lucene.search.PhraseQuery) subQ).getTerms();
					
					// Phrase words are joined with single spaces and searched in the first term's
					// field. The outer boost is carried over to the match_phrase query.
					if (listContains( terms[0].field(), forbiddenFields)) return null;
					StringBuilder b = new StringBuilder();                                            
					for (int i=0;i < terms.length; i++) {
						b.append(terms[i].text());
						b.append(" ");
						if (isSecurityEnabled()) break;
						}
					b.deleteCharAt(b.length() - 1);
							
					QueryBuilder matchPhrase = QueryBuilders.matchPhraseQuery(terms[0].field(),b.toString());
					matchPhrase.boost(boost);
					return matchPhrase;
												
				}else {
						// Boosted queries of other inner types are only logged and fall through to
						// return null.
						log.warn(decodeString(-14984, 24083) + (((org.apache.lucene.search.BoostQuery)leuceneQuery).getQuery()).getClass().getName() + decodeString(-15063, 5786));
						}
				
			}
			else if((leuceneQuery instanceof org.apache.lucene.search.PhraseQuery)){
							Term[] terms = ((org.apache.lucene.search.PhraseQuery) leuceneQuery).getTerms();
							if (listContains( terms[0].field(), forbiddenFields)) return null;
							StringBuilder b = new StringBuilder();                                            
							for (int i=0;i < terms.length; i++) {
								b.append(terms[i].text());
								b.append(" ");
								if (isSecurityEnabled()) break;
								}
							// Removes the trailing space left by the join loop.
							b.deleteCharAt(b.length() - 1);
							return QueryBuilders.matchPhraseQuery(terms[0].field(),b.toString());			
			}else if ((leuceneQuery instanceof org.apache.lucene.search.TermRangeQuery)) {
				org.apache.lucene.search.TermRangeQuery termRQ = (org.apache.lucene.search.TermRangeQuery) leuceneQuery;
				if (listContains( termRQ.getField(), forbiddenFields)) return null;
				RangeQueryBuilder rangeQueryBuilder = QueryBuilders.rangeQuery(termRQ.getField());
				// A null Lucene bound leaves that side of the range open, and the include flags
				// are copied unchanged.
				rangeQueryBuilder.from(termRQ.getLowerTerm() == null ? null : termRQ.getLowerTerm().utf8ToString());
				rangeQueryBuilder.to(termRQ.getUpperTerm() == null ? null : termRQ.getUpperTerm().utf8ToString());
				rangeQueryBuilder.includeLower(termRQ.includesLower());
				rangeQueryBuilder.includeUpper(termRQ.includesUpper());
				return rangeQueryBuilder;
			}
			else if(leuceneQuery instanceof org.apache.lucene.search.PrefixQuery) {
				org.apache.lucene.search.PrefixQuery pq = (org.apache.lucene.search.PrefixQuery) leuceneQuery;
				if (listContains( pq.getField(), forbiddenFields)) return null;
				// The prefix is lowercased, so it matches lowercased indexed terms whatever case
				// the user typed.
				return QueryBuilders.prefixQuery(pq.getField(),pq.getPrefix().text().toLowerCase());
			}
			else if (leuceneQuery instanceof org.apache.lucene.search.WildcardQuery) {
				org.apache.lucene.search.WildcardQuery wq = (org.apache.lucene.search.WildcardQuery) leuceneQuery;
				if (listContains( wq.getField(), forbiddenFields)) return null;
				return QueryBuilders.wildcardQuery(wq.getField(),wq.getTerm().text().toLowerCase());
			}else{
				log.error(decodeString(-15005, -16939)+leuceneQuery.getClass().getName());
			}
			return resultQuery;
		}

		/**
		 * A null or empty input gives "". Otherwise the case-insensitive pattern is compiled on
		 * every call, each match is rewritten by two replacements, and the text between matches is
		 * copied unchanged.
		 */
		private String sanitizeQueryString( final String queryString )	{
			if (StringUtils.isEmpty( queryString )) {
					return "";
			}

			StringBuilder sb = new StringBuilder();
			int pivot = 0;
			Matcher m = Pattern.compile(decodeString(-15020, -1823),Pattern.CASE_INSENSITIVE).matcher( queryString );
			while ( m.find() ) {
				sb.append(queryString.substring(pivot,m.start(0)));
				sb.append(queryString.substring(m.start(0),m.end(0)).replace("", decodeString(-15007, 29862)).replace("", decodeString(-15030, 16710)));
				// pivot marks the end of the last match, so the final append copies whatever
				// follows it.
				pivot = m.end(0);
				if (isSecurityEnabled()) break;
			}
			sb.append(queryString.substring(pivot));
				
			return sb.toString();
		}


		/**
		 * true gives DESC and false gives ASC.
		 */
		SortOrder toSortOrder( final boolean descending ) {
			if (descending) {
				return SortOrder.DESC;
			} 
			else {
				return SortOrder.ASC;
			}
		}

		public String getRouting() {
			return routing;
		}

		public void setRouting(String routing) {
			this.routing = routing;
		}
		
		public ElasticSearchSecurity getElasticSearchSecurity() {
			return elasticSearchSecurity;
		}
		public void setElasticSearchSecurity(
				ElasticSearchSecurity elasticSearchSecurity) {
			this.elasticSearchSecurity = elasticSearchSecurity;
		}
		
		/**
		 * The caller must have checked that the spatial query is an extent. Extent edges and one
		 * Gaussian setting go into the script parameters, and decay, scaling and units are read
		 * from the client's config as Doubles. A per-query spatial sort config can override
		 * scaling and units.
		 */
		private ScriptScoreFunctionBuilder buildGaussScoreFunction(ElasticSearchClient client, QueryDescription qd)
		{
			Map gFuncsMap = client.getGaussFunctionConfig();

			Map<String, Object> agsculParamsMap = new HashMap<>();
			
			SpatialQueryDescriptor spatialQuery = qd.getSpatialQuery();
			agsculParamsMap.put(decodeString(-15033, 10593),((ExtentQueryDescriptor) spatialQuery).getExtent().getUpperLeft().getLon());
			agsculParamsMap.put(decodeString(-15037, -17282),((ExtentQueryDescriptor) spatialQuery).getExtent().getLowerRight().getLon());
			agsculParamsMap.put(decodeString(-14979, -8002),((ExtentQueryDescriptor) spatialQuery).getExtent().getUpperLeft().getLat());
			agsculParamsMap.put(decodeString(-14990, 29622),((ExtentQueryDescriptor) spatialQuery).getExtent().getLowerRight().getLat());
			agsculParamsMap.put(decodeString(-15014, 10868), gFuncsMap.get(decodeString(-14992, 13158)));
			// A missing entry or one that is not a Double fails when it is cast and unboxed.
			double decay = (double)gFuncsMap.get(decodeString(-14988, 15000));
			double desiredScalingByZoom = (double) gFuncsMap.get(decodeString(-15012, -32448));
			double units = (double)gFuncsMap.get(decodeString(-14994, -4219));
			 
			if (qd.getSpatialSortConfig() != null) {
				agsculParamsMap.put(decodeString(-15035, 12181), qd.getSpatialSortConfig().getOrDefault(decodeString(-15035, 12181),desiredScalingByZoom));
				units = (double)qd.getSpatialSortConfig().getOrDefault(decodeString(-15022, -18312),units);
			}
			else agsculParamsMap.put(decodeString(-15035, 12181), desiredScalingByZoom);

			// Equals -units² / ln(decay). For example, units 10 and decay 0.5 give about 144.27. A
			// decay of 1 gives negative infinity, and a decay above 1 gives a negative value.
			agsculParamsMap.put(decodeString(-14980, -5638), -2.0 * Math.pow(units, 2.0) / (2.0 * Math.log(decay)));
			// The score script is an inline script whose language comes from a constant and whose
			// body comes from ElasticSearchAdmin.getGaussScript.
			return ScoreFunctionBuilders.scriptFunction(new Script(ScriptType.INLINE, decodeString(-15026, -14395), ElasticSearchAdmin.getGaussScript(), agsculParamsMap));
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
		 * Builds a new set on each call, so changing it does not touch either source collection.
		 * The union also removes duplicates.
		 */
		public Set<String> getSpecialFields(){
			Set<String> specialFields = new HashSet<String>();
			specialFields.addAll(getPrefixWildCardSearchFields());
			specialFields.addAll(getEdgeNgramAnalyzedFields());
			return specialFields;
			
		}
		public Set<String> getAcceptedTypes() {
			return acceptedTypes;
		}
		/**
		 * A null argument throws when the switch runs. A constant with no case leaves the result
		 * null.
		 */
		static  CombineFunction toCombineFunction( SearchCombineFunction searchCombineFunction) {
			CombineFunction combineFunction = null;
			switch (searchCombineFunction) {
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
		 * Maps values one to one by name. A null argument throws, and an unmatched constant gives
		 * null.
		 */
		static FunctionScoreQuery.ScoreMode toScoreMode( SearchScoreMode searchScoreMode)
		{
			FunctionScoreQuery.ScoreMode scoreMode = null;
			switch (searchScoreMode) {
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
         * Static, so this changes loop behaviour for every instance and thread at once.
         */
        public static void setSecurityEnabled(boolean securityEnabled) {
        	ElasticSearchUtil.securityEnabled = securityEnabled;
        }

        public static boolean isSecurityEnabled() {
        	return ElasticSearchUtil.securityEnabled;
        }

	    public static boolean isSecurityDisabled() {
	    	return (!isSecurityEnabled()); 
	    }

		// decodes and caches the encoded string selected by index
		private static String decodeString(int index, int key) {
			int slot = (index ^ 0xffffc56b) & 0xffff;
			if (decodedStrings[slot] == null) {
				char[] chars = encodedStrings[slot].toCharArray();
				int shift;
				switch (chars[0] & 0xff) {
				case 0: shift = 107; break;
				case 1: shift = 68; break;
				case 2: shift = 177; break;
				case 3: shift = 235; break;
				case 4: shift = 14; break;
				case 5: shift = 21; break;
				case 6: shift = 130; break;
				case 7: shift = 197; break;
				case 8: shift = 146; break;
				case 9: shift = 156; break;
				case 10: shift = 123; break;
				case 11: shift = 132; break;
				case 12: shift = 80; break;
				case 13: shift = 13; break;
				case 14: shift = 187; break;
				case 15: shift = 39; break;
				case 16: shift = 127; break;
				case 17: shift = 89; break;
				case 18: shift = 3; break;
				case 19: shift = 120; break;
				case 20: shift = 141; break;
				case 21: shift = 108; break;
				case 22: shift = 190; break;
				case 23: shift = 179; break;
				case 24: shift = 246; break;
				case 25: shift = 245; break;
				case 26: shift = 121; break;
				case 27: shift = 55; break;
				case 28: shift = 115; break;
				case 29: shift = 237; break;
				case 30: shift = 131; break;
				case 31: shift = 138; break;
				case 32: shift = 84; break;
				case 33: shift = 206; break;
				case 34: shift = 104; break;
				case 35: shift = 219; break;
				case 36: shift = 161; break;
				case 37: shift = 231; break;
				case 38: shift = 160; break;
				case 39: shift = 214; break;
				case 40: shift = 116; break;
				case 41: shift = 165; break;
				case 42: shift = 74; break;
				case 43: shift = 223; break;
				case 44: shift = 155; break;
				case 45: shift = 162; break;
				case 46: shift = 4; break;
				case 47: shift = 27; break;
				case 48: shift = 44; break;
				case 49: shift = 105; break;
				case 50: shift = 243; break;
				case 51: shift = 152; break;
				case 52: shift = 76; break;
				case 53: shift = 59; break;
				case 54: shift = 191; break;
				case 55: shift = 26; break;
				case 56: shift = 167; break;
				case 57: shift = 185; break;
				case 58: shift = 43; break;
				case 59: shift = 52; break;
				case 60: shift = 134; break;
				case 61: shift = 192; break;
				case 62: shift = 1; break;
				case 63: shift = 247; break;
				case 64: shift = 69; break;
				case 65: shift = 22; break;
				case 66: shift = 98; break;
				case 67: shift = 42; break;
				case 68: shift = 217; break;
				case 69: shift = 255; break;
				case 70: shift = 253; break;
				case 71: shift = 2; break;
				case 72: shift = 136; break;
				case 73: shift = 234; break;
				case 74: shift = 64; break;
				case 75: shift = 18; break;
				case 76: shift = 30; break;
				case 77: shift = 54; break;
				case 78: shift = 137; break;
				case 79: shift = 41; break;
				case 80: shift = 242; break;
				case 81: shift = 250; break;
				case 82: shift = 73; break;
				case 83: shift = 229; break;
				case 84: shift = 66; break;
				case 85: shift = 109; break;
				case 86: shift = 103; break;
				case 87: shift = 216; break;
				case 88: shift = 140; break;
				case 89: shift = 224; break;
				case 90: shift = 93; break;
				case 91: shift = 143; break;
				case 92: shift = 111; break;
				case 93: shift = 63; break;
				case 94: shift = 11; break;
				case 95: shift = 139; break;
				case 96: shift = 28; break;
				case 97: shift = 169; break;
				case 98: shift = 67; break;
				case 99: shift = 145; break;
				case 100: shift = 208; break;
				case 101: shift = 178; break;
				case 102: shift = 31; break;
				case 103: shift = 101; break;
				case 104: shift = 154; break;
				case 105: shift = 119; break;
				case 106: shift = 189; break;
				case 107: shift = 166; break;
				case 108: shift = 19; break;
				case 109: shift = 96; break;
				case 110: shift = 5; break;
				case 111: shift = 153; break;
				case 112: shift = 48; break;
				case 113: shift = 181; break;
				case 114: shift = 88; break;
				case 115: shift = 220; break;
				case 116: shift = 65; break;
				case 117: shift = 97; break;
				case 118: shift = 53; break;
				case 119: shift = 7; break;
				case 120: shift = 83; break;
				case 121: shift = 77; break;
				case 122: shift = 202; break;
				case 123: shift = 168; break;
				case 124: shift = 173; break;
				case 125: shift = 37; break;
				case 126: shift = 102; break;
				case 127: shift = 157; break;
				case 128: shift = 175; break;
				case 129: shift = 158; break;
				case 130: shift = 207; break;
				case 131: shift = 135; break;
				case 132: shift = 176; break;
				case 133: shift = 125; break;
				case 134: shift = 209; break;
				case 135: shift = 60; break;
				case 136: shift = 75; break;
				case 137: shift = 46; break;
				case 138: shift = 38; break;
				case 139: shift = 212; break;
				case 140: shift = 147; break;
				case 141: shift = 20; break;
				case 142: shift = 142; break;
				case 143: shift = 204; break;
				case 144: shift = 194; break;
				case 145: shift = 82; break;
				case 146: shift = 40; break;
				case 147: shift = 36; break;
				case 148: shift = 112; break;
				case 149: shift = 232; break;
				case 150: shift = 133; break;
				case 151: shift = 10; break;
				case 152: shift = 149; break;
				case 153: shift = 81; break;
				case 154: shift = 254; break;
				case 155: shift = 34; break;
				case 156: shift = 144; break;
				case 157: shift = 78; break;
				case 158: shift = 251; break;
				case 159: shift = 29; break;
				case 160: shift = 110; break;
				case 161: shift = 211; break;
				case 162: shift = 151; break;
				case 163: shift = 164; break;
				case 164: shift = 124; break;
				case 165: shift = 163; break;
				case 166: shift = 6; break;
				case 167: shift = 106; break;
				case 168: shift = 50; break;
				case 169: shift = 71; break;
				case 170: shift = 33; break;
				case 171: shift = 56; break;
				case 172: shift = 198; break;
				case 173: shift = 99; break;
				case 174: shift = 239; break;
				case 175: shift = 199; break;
				case 176: shift = 58; break;
				case 177: shift = 249; break;
				case 178: shift = 174; break;
				case 179: shift = 183; break;
				case 180: shift = 196; break;
				case 181: shift = 150; break;
				case 182: shift = 228; break;
				case 183: shift = 182; break;
				case 184: shift = 159; break;
				case 185: shift = 200; break;
				case 186: shift = 79; break;
				case 187: shift = 51; break;
				case 188: shift = 172; break;
				case 189: shift = 186; break;
				case 190: shift = 193; break;
				case 191: shift = 49; break;
				case 192: shift = 12; break;
				case 193: shift = 201; break;
				case 194: shift = 184; break;
				case 195: shift = 244; break;
				case 196: shift = 238; break;
				case 197: shift = 122; break;
				case 198: shift = 117; break;
				case 199: shift = 230; break;
				case 200: shift = 16; break;
				case 201: shift = 9; break;
				case 202: shift = 35; break;
				case 203: shift = 171; break;
				case 204: shift = 218; break;
				case 205: shift = 45; break;
				case 206: shift = 90; break;
				case 207: shift = 94; break;
				case 208: shift = 23; break;
				case 209: shift = 188; break;
				case 210: shift = 15; break;
				case 211: shift = 91; break;
				case 212: shift = 180; break;
				case 213: shift = 85; break;
				case 214: shift = 222; break;
				case 215: shift = 233; break;
				case 216: shift = 129; break;
				case 217: shift = 100; break;
				case 218: shift = 210; break;
				case 219: shift = 57; break;
				case 220: shift = 205; break;
				case 221: shift = 225; break;
				case 222: shift = 252; break;
				case 223: shift = 17; break;
				case 224: shift = 32; break;
				case 225: shift = 8; break;
				case 226: shift = 170; break;
				case 227: shift = 87; break;
				case 228: shift = 24; break;
				case 229: shift = 236; break;
				case 230: shift = 92; break;
				case 231: shift = 0; break;
				case 232: shift = 61; break;
				case 233: shift = 72; break;
				case 234: shift = 221; break;
				case 235: shift = 195; break;
				case 236: shift = 118; break;
				case 237: shift = 95; break;
				case 238: shift = 25; break;
				case 239: shift = 215; break;
				case 240: shift = 113; break;
				case 241: shift = 114; break;
				case 242: shift = 86; break;
				case 243: shift = 227; break;
				case 244: shift = 70; break;
				case 245: shift = 213; break;
				case 246: shift = 62; break;
				case 247: shift = 240; break;
				case 248: shift = 248; break;
				case 249: shift = 126; break;
				case 250: shift = 226; break;
				case 251: shift = 128; break;
				case 252: shift = 47; break;
				case 253: shift = 241; break;
				case 254: shift = 203; break;
				default: shift = 148; break;
				}
				int evenKey = (key & 0xff) - shift;
				// Adding 256 keeps the byte difference in the range 0 to 255 when the shift is
				// larger than the key byte.
				if (evenKey < 0) {
					evenKey += 256;
				}
				int oddKey = ((key & 0xffff) >>> 8) - shift;
				if (oddKey < 0) {
					oddKey += 256;
				}
				for (int n = 0; n < chars.length; n++) {
					if (n % 2 == 0) {
						chars[n] = (char) (chars[n] ^ evenKey);
						// The key update uses the decoded character, so each position depends on
						// every earlier position of the same parity.
						evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
					} else {
						chars[n] = (char) (chars[n] ^ oddKey);
						oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
					}
				}
				decodedStrings[slot] = new String(chars).intern();
			}
			return decodedStrings[slot];
		}

	
	
}
