/*
 * Wraps the AWS SDK DynamoDB client with single-item reads, batched reads and writes,
 * key-condition queries and atomic numeric increments, translating between the program's
 * DynamoItem, DynamoQuery and DynamoCondition types and the SDK's attribute maps and request
 * objects. Synchronous calls go through GWAWSCircuitBreaker with the shared circuitBreaker field,
 * and throttling is retried with random or exponential sleeps; batch writes and multi-item
 * increments are queued on a fixed thread pool and return before they run. The expected call order
 * is constructor, then optionally setEndpoint and setCircuitBreaker, then data calls, then
 * shutdown, which nulls both the pool and the client.
 */
package com.esri.gw.db.dynamo;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AmazonDynamoDBException;
import com.amazonaws.services.dynamodbv2.model.AttributeAction;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.AttributeValueUpdate;
import com.amazonaws.services.dynamodbv2.model.BatchGetItemRequest;
import com.amazonaws.services.dynamodbv2.model.BatchGetItemResult;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.GetItemRequest;
import com.amazonaws.services.dynamodbv2.model.GetItemResult;
import com.amazonaws.services.dynamodbv2.model.KeysAndAttributes;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughputExceededException;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutRequest;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.ReturnValue;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.amazonaws.services.dynamodbv2.model.WriteRequest;
import com.esri.gw.GWException;
import com.esri.gw.util.GWUtil;
import com.esri.gw.util.circuitbreaker.GWAWSCircuitBreaker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.EventCountCircuitBreaker;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DynamoClient {

  private static final Log logger;

  /**
   * Created once in the constructor and set to null by shutdown, so every data method needs
   * shutdown not to have run yet.
   */
  private AmazonDynamoDBClient client;
  // not configurable
  private static final int maxConnections = 250;
  /**
   * SDK-level retry count; the SDK retries a failed call itself before any exception reaches the
   * application-level loops in getItemsAsMap and executeWithRetry, so those loops multiply the
   * total number of attempts.
   */
  private static final int maxErrorRetries = 5;
  private static final int socketTimeout = 1000;
  private static final int connectionTimeout = 5000;
  /**
   * Runs the fire-and-forget work from putItems and incrementItems; its size comes from the
   * constructor argument.
   */
  private ExecutorService executor;
  /**
   * Null until setCircuitBreaker is called, and that null is then what gets passed to
   * GWAWSCircuitBreaker.execute.
   */
  protected EventCountCircuitBreaker circuitBreaker;

  /**
   * Builds the SDK client with fixed limits: 250 pooled connections, 5 SDK retries, a 1000 ms
   * socket timeout and a 5000 ms connection timeout.
   */
  public DynamoClient(AWSCredentialsProvider credentialsProvider, int batchRequestThreads) {
    ClientConfiguration cfg = new ClientConfiguration();
    cfg.setRetryPolicy(ClientConfiguration.DEFAULT_RETRY_POLICY);
    cfg.setMaxConnections(maxConnections);
    cfg.setMaxErrorRetry(maxErrorRetries);
    cfg.setSocketTimeout(socketTimeout);
    cfg.setConnectionTimeout(connectionTimeout);
    try {
      client = new AmazonDynamoDBClient(credentialsProvider, cfg);
    } catch (Exception e) {
      // Any failure while creating the SDK client is rethrown as the program's own unchecked
      // GWException, keeping the cause.
      throw new GWException(decryptString(-13295, -1715), e);
    }
    // Executors.newFixedThreadPool throws IllegalArgumentException when batchRequestThreads is
    // zero or negative, so such a value makes the constructor fail after the client was built.
    executor = Executors.newFixedThreadPool(batchRequestThreads);
  }

  /**
   * Reads one item by a single string hash key and returns one of its attributes as a string, or
   * null when there is no result, no item, no such attribute, or the attribute is not a string
   * (getS is null for number values).
   */
  public String getItemField(
      String tableName, final String keyName, String keyValue, final String valueAttr) {
    final AttributeValue hashKeyValue = new AttributeValue(keyValue);
    final HashMap<String, AttributeValue> key = new HashMap<String, AttributeValue>();
    key.put(keyName, hashKeyValue);
    // The key map must be effectively final to be captured by the lambda that the circuit breaker
    // runs.
    GetItemResult res = GWAWSCircuitBreaker.execute(() -> client.getItem(tableName, key), circuitBreaker);
    if (null != res && null != res.getItem()) {
      AttributeValue v = res.getItem().get(valueAttr);
      if (null != v) {
        return v.getS();
      }
    }
    return null;
  }

  /**
   * Fetches one item by the keys and attributes of the given DynamoItem, limiting the response to
   * attrsToGet.
   */
  public DynamoItem getItem(DynamoItem item, List<String> attrsToGet) {
    final GetItemRequest req =
        new GetItemRequest().withTableName(item.getTableName()).withKey(toAttributeMap(item))
            .withAttributesToGet(attrsToGet);
    GetItemResult res = GWAWSCircuitBreaker.execute(() -> client.getItem(req), circuitBreaker);
    // A missing or empty item becomes null through toDynamoItem rather than an empty DynamoItem.
    return toDynamoItem(res.getItem());
  }

  /**
   * Loads all items for the given list of keys
   *
   * @param itemKeys  List of items to be retrieved from Dynamo
   * @param attrsToGet List of Attributes to be part of the retrieved Item
   * @return  items
   */
  public List<DynamoItem> getItems(List<DynamoItem> itemKeys, List<String> attrsToGet) {
    return toItems(getItemsAsMap(itemKeys, attrsToGet));
  }

  /**
   * Sends one BatchGetItem request for all keys and returns the raw attribute maps; an empty key
   * list returns an empty list without calling DynamoDB.
   */
  public List<Map<String, AttributeValue>> getItemsAsMap(
      List<DynamoItem> itemKeys, List<String> attrsToGet) {
    if (GWUtil.isEmptyCollection(itemKeys)) {
      return Collections.emptyList();
    }

    final BatchGetItemRequest bgiReq = new BatchGetItemRequest();

    KeysAndAttributes kaa =
        new KeysAndAttributes().withKeys(toKeyMaps(itemKeys)).withAttributesToGet(attrsToGet);

    // Every key is filed under the first item's table name and the response is read back under
    // that same name, so callers must pass keys from one table only.
    final String tableName = itemKeys.get(0).getTableName();

    bgiReq.addRequestItemsEntry(tableName, kaa);

    BatchGetItemResult bgiRes = null;
    // Tries up to 5 times while the provisioned throughput is exceeded
    int retryCount = 0;
    // Supplies the random part of the wait between throttled attempts.
    Random r = new Random();
    do {
      boolean wait = false;
      try {
        bgiRes = GWAWSCircuitBreaker.execute(() -> client.batchGetItem(bgiReq), circuitBreaker);
      } catch (ProvisionedThroughputExceededException e) {
        logger.error(decryptString(-13293, 3610) + retryCount + decryptString(-13290, 11617));
        wait = true;
        // On the fifth throttled attempt (retryCount 4) the exception is rethrown instead of
        // sleeping; other exceptions from the call are not caught here and propagate at once.
        if (retryCount == 4) {
          throw e;
        }
      }
      if (wait) {
        try {
          // Sleeps between minDelay and maxDelay inclusive: delayRange is 301, so nextInt gives 0
          // to 300 and adding 100 gives 100 to 400 ms.
          Thread.sleep(r.nextInt(delayRange) + minDelay);
        } catch (InterruptedException ie) {
          // do nothing
        }
      }
      // The loop runs at most 5 times and stops as soon as a result arrives.
      retryCount++;
    } while (retryCount < 5 && null == bgiRes);
    // A null result or an empty responses map both give an empty list.
    if (null == bgiRes || GWUtil.isEmptyMap(bgiRes.getResponses())) {
      return Collections.emptyList();
    }
    // May return null when the responses map lacks an entry for this table name.
    return bgiRes.getResponses().get(tableName);
  }

  /**
   * Splits the keys into chunks of at most 100 and calls getItems once per chunk, appending the
   * results; for example 250 keys give requests of 100, 100 and 50. A list of 100 or fewer goes
   * out in a single call.
   */
  public List<DynamoItem> getBatchedItems(List<DynamoItem> itemKeys, List<String> attrsToGet) {
    final int limit = 100;
    if (itemKeys.size() <= limit) {
      return getItems(itemKeys, attrsToGet);
    }

    List<DynamoItem> resItems = new ArrayList<DynamoItem>();

    Iterator<DynamoItem> itr = itemKeys.iterator();

    while (itr.hasNext()) {
      List<DynamoItem> batchedItems = new ArrayList<DynamoItem>();
      int fetchCnt = 0;
      while (fetchCnt < limit && itr.hasNext()) {
        fetchCnt++;
        batchedItems.add(itr.next());
      }
      resItems.addAll(getItems(batchedItems, attrsToGet));
    }

    return resItems;
  }

  /**
   * Same chunking as getBatchedItems but over raw maps, with a chunk size of 1, so each key beyond
   * the first is sent as its own BatchGetItem request; for example 3 keys give 3 requests of one
   * key each.
   */
  public List<Map<String, AttributeValue>> getBatchedItemsAsMap(
      List<DynamoItem> itemKeys, List<String> attrsToGet) {
    final int limit = 1;
    if (itemKeys.size() <= limit) {
      return getItemsAsMap(itemKeys, attrsToGet);
    }

    List<Map<String, AttributeValue>> resItems = new ArrayList<Map<String, AttributeValue>>();

    Iterator<DynamoItem> itr = itemKeys.iterator();

    while (itr.hasNext()) {
      List<DynamoItem> batchedItems = new ArrayList<DynamoItem>();
      int fetchCnt = 0;
      while (fetchCnt < limit && itr.hasNext()) {
        fetchCnt++;
        batchedItems.add(itr.next());
      }
      resItems.addAll(getItemsAsMap(batchedItems, attrsToGet));
    }

    return resItems;
  }

  /**
   * Writes one item synchronously through executeWithRetry.
   */
  public void putItem(DynamoItem item) {
    final PutItemRequest req = toPutItemRequest(item);
    // Throttled writes are retried with waits of minDelay times 2 to the power of the attempt
    // index, up to 5 attempts in all: 100, 200, 400 and 800 ms, then the fifth throttle is
    // rethrown.
    executeWithRetry(() -> client.putItem(req), minDelay, 2, 5, circuitBreaker);
  }

  /**
   * Groups the items into BatchWriteItem requests of at most 25 put requests and queues each one
   * on the executor, returning before any write runs; for example 60 items give batches of 25, 25
   * and 10.
   */
  public void putItems(List<DynamoItem> items) {
    Iterator<DynamoItem> itr = items.iterator();

    while (itr.hasNext()) {
      int fetchCnt = 0;
      // A fresh map per batch is needed because the lambda below captures it; reusing one map
      // would make queued batches share and mutate the same request.
      HashMap<String, List<WriteRequest>> reqItems = new HashMap<String, List<WriteRequest>>();
      final int limit = 25;
      while (fetchCnt < limit && itr.hasNext()) {
        fetchCnt++;
        addToBatch(reqItems, itr.next());
      }
      // The returned Future is not kept, so this method neither waits for the write nor sees its
      // result or any exception.
      executor.submit(() -> client.batchWriteItem(reqItems));
    }
  }

  /**
   * Converts the query, runs it directly on the client without the circuit breaker or throttling
   * retries, and converts the page of results back.
   */
  public DynamoQueryResult query(DynamoQuery query) {
    QueryRequest request = toQueryRequest(query);
    return toDynamoQueryResult(client.query(request));
  }

  /**
   * The last evaluated key becomes null when DynamoDB reports none, which is how a caller can tell
   * the final page was reached.
   */
  private DynamoQueryResult toDynamoQueryResult(QueryResult res) {
    DynamoQueryResult result = new DynamoQueryResult();
    result.setItems(toItems(res.getItems()));
    result.setLastEvaluatedKey(toDynamoItem(res.getLastEvaluatedKey()));
    return result;
  }

  /**
   * Builds a QueryRequest from key conditions, optional filters, sort direction and the attributes
   * to fetch.
   */
  private QueryRequest toQueryRequest(DynamoQuery query) {
    final QueryRequest request = new QueryRequest().withTableName(query.getTableName());
    request.withKeyConditions(toConditionMap(query.getKeys()))
        .withQueryFilter(toConditionMap(query.getFilters()));
    request.withScanIndexForward(query.isSortAscending())
        .withAttributesToGet(query.getAttributesToGet());
    // A limit of zero or less means no limit is sent and DynamoDB decides the page size.
    if (query.getLimit() > 0) {
      request.withLimit(query.getLimit());
    }
    // A start key from a previous page's last evaluated key continues paging from there.
    if (query.getExclusiveStartKey() != null) {
      request.withExclusiveStartKey(toAttributeMap(query.getExclusiveStartKey()));
    }
    return request;

  }

  /**
   * Keys by attribute name, so two conditions on the same attribute leave only the later one.
   */
  private Map<String, Condition> toConditionMap(List<DynamoCondition> conds) {
    Map<String, Condition> result = new HashMap<String, Condition>();
    for (DynamoCondition cond : conds) {
      result.put(cond.getKey(), toCondition(cond));
    }
    return result;
  }

  /**
   * Every comparison value is sent as a string (S) attribute value, whatever the attribute's
   * stored type.
   */
  private Condition toCondition(DynamoCondition cond) {
    List<AttributeValue> attVals = new ArrayList<AttributeValue>();
    for (String val : cond.getValues()) {
      attVals.add(new AttributeValue(val));
    }
    return new Condition().withComparisonOperator(toComparisonOperator(cond.getOperator()))
        .withAttributeValueList(attVals);
  }

  /**
   * Maps LT, GT, LE, GE and BETWEEN one to one; every other operator becomes EQ. A null operator
   * makes the switch throw NullPointerException.
   */
  private ComparisonOperator toComparisonOperator(DynamoComparisonOperator op) {
    switch (op) {
    case LT:
      return ComparisonOperator.LT;
    case GT:
      return ComparisonOperator.GT;
    case LE:
      return ComparisonOperator.LE;
    case GE:
      return ComparisonOperator.GE;
    case BETWEEN:
      return ComparisonOperator.BETWEEN;
    default:
      return ComparisonOperator.EQ;
    }
  }

  /**
   * Appends a put request to the list for the item's table, creating that list on first use, so
   * one batch can span several tables.
   */
  private void addToBatch(Map<String, List<WriteRequest>> reqItems, DynamoItem item) {
    String tName = item.getTableName();
    List<WriteRequest> writes = reqItems.get(tName);
    if (null == writes) {
      writes = new ArrayList<WriteRequest>();
      reqItems.put(tName, writes);
    }
    writes.add(toWriteRequest(item));
  }

  /**
   * Asks DynamoDB to return no old attribute values, since putItem discards the result.
   */
  private PutItemRequest toPutItemRequest(DynamoItem i) {
    return new PutItemRequest().withReturnValues(ReturnValue.NONE).withTableName(i.getTableName())
        .withItem(toAttributeMap(i));
  }

  /**
   * The PutRequest carries no table name; the table is given by the map key that addToBatch files
   * it under.
   */
  private WriteRequest toWriteRequest(DynamoItem item) {
    return new WriteRequest(new PutRequest().withItem(toAttributeMap(item)));
  }

  /**
   * Returns null for a null item, which toKeyMaps would place into the key list as a null entry.
   */
  private Map<String, AttributeValue> toAttributeMap(DynamoItem item) {
    if (null == item) {
      return null;
    }
    Map<String, AttributeValue> attMap = new HashMap<String, AttributeValue>();
    for (Map.Entry<String, DynamoAttribute> entry : item.getAttributes().entrySet()) {
      // STRING attributes become S values and NUMBER attributes become N values; attributes of any
      // other type are left out of the map.
      if (entry.getValue().getType() == DynamoAttribute.AttributeType.STRING) {
        attMap.put(entry.getKey(), new AttributeValue().withS(entry.getValue().getValue()));
      } else if (entry.getValue().getType() == DynamoAttribute.AttributeType.NUMBER) {
        attMap.put(entry.getKey(), new AttributeValue().withN(entry.getValue().getValue()));
      }
    }

    // Keys are written after attributes and always as strings, so a key with the same name as an
    // attribute replaces it.
    for (Map.Entry<String, String> entry : item.getKeys().entrySet()) {
      attMap.put(entry.getKey(), new AttributeValue().withS(entry.getValue()));
    }
    return attMap;
  }

  /**
   * Build Keys Map from DynamoItems
   */
  private List<Map<String, AttributeValue>> toKeyMaps(List<DynamoItem> items) {
    // An empty or null input yields an empty list rather than null.
    List<Map<String, AttributeValue>> models = new ArrayList<Map<String, AttributeValue>>();
    if (GWUtil.isEmptyCollection(items)) {
      return models;
    }
    for (DynamoItem item : items) {
      models.add(toAttributeMap(item));
    }
    return models;
  }

  /**
   * DynamoItems from list of Maps
   */
  private List<DynamoItem> toItems(List<Map<String, AttributeValue>> keyMaps) {
    // A null input list gives an empty result; empty item maps inside it become null entries
    // through toDynamoItem.
    List<DynamoItem> result = new ArrayList<DynamoItem>();
    if (null != keyMaps) {
      for (Map<String, AttributeValue> elem : keyMaps) {

        result.add(toDynamoItem(elem));
      }
    }
    return result;
  }

  /**
   * Turns an SDK attribute map into a DynamoItem whose values are plain strings, returning null
   * for an empty map.
   */
  private DynamoItem toDynamoItem(Map<String, AttributeValue> keyMap) {
    if (GWUtil.isEmptyMap(keyMap)) {
      return null;
    }
    DynamoItem item = new DynamoItem();

    for (Map.Entry<String, AttributeValue> gAttr : keyMap.entrySet()) {
      // A number value is taken first, then a string; attributes of other types yield a null
      // value, and the number-versus-string type is not kept.
      String value =
          gAttr.getValue().getN() != null ? gAttr.getValue().getN() : gAttr.getValue().getS();
      item.addAttribute(gAttr.getKey(), value);
    }
    return item;
  }

  /**
   * Applies the increment synchronously, with no circuit breaker and no throttling retry.
   */
  public void incrementItem(DynamoItem item) {
    UpdateItemRequest updateItemRequest = newIncrementItemRequest(item);
    client.updateItem(updateItemRequest);
  }

  /**
   * Queues one UpdateItem per item on the executor and returns at once; items are updated in no
   * guaranteed order and failures are not reported to the caller.
   */
  public void incrementItems(Collection<DynamoItem> items) {
    for (DynamoItem item : items) {
      UpdateItemRequest updateItemRequest = newIncrementItemRequest(item);
      // The request is built on the calling thread so that only the network call runs on the pool.
      executor.submit(() -> client.updateItem(updateItemRequest));
    }
  }

  /**
   * Every key is sent as a string, and every attribute becomes an ADD of its value as a number,
   * which DynamoDB adds to the stored number or uses as the initial value when the attribute is
   * absent.
   */
  public UpdateItemRequest newIncrementItemRequest(DynamoItem item) {
    UpdateItemRequest updateItemRequest = new UpdateItemRequest();
    updateItemRequest.setTableName(item.getTableName());

    for (Map.Entry<String, String> key : item.getKeys().entrySet()) {
      updateItemRequest.addKeyEntry(key.getKey(), new AttributeValue().withS(key.getValue()));
    }

    for (Map.Entry<String, DynamoAttribute> attribute : item.getAttributes().entrySet()) {
      // For example an attribute named count with value 3 raises the stored count by 3; a value
      // that is not numeric makes DynamoDB reject the request.
      updateItemRequest.addAttributeUpdatesEntry(attribute.getKey(),
          new AttributeValueUpdate(
              new AttributeValue().withN(attribute.getValue().getValue()),
              AttributeAction.ADD));
    }
    return updateItemRequest;
  }

  /**
   * Stops the executor first so queued writes and increments can still use the client, then shuts
   * the client down; null checks make a second call do nothing.
   */
  public void shutdown() {
    try {
      if (null != executor) {
        logger.info(decryptString(-13294, 6655));
        executor.shutdown();
        try {
          // Waits up to 5 seconds for queued tasks; any failure while waiting is logged, not
          // thrown.
          executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (Exception e) {
          logger.error(decryptString(-13285, 32575), e);
        }
      }
    } finally {
      if (null != executor) {
        // Runs even after a clean wait, interrupting tasks still running and dropping ones not
        // started.
        executor.shutdownNow();
      }
      executor = null;
    }
    try {
      if (null != client) {
        logger.info(decryptString(-13289, -25087));
        // The finally below clears the client even when its shutdown throws.
        client.shutdown();
      }
    } finally {
      client = null;
    }
  }

  /**
   * A blank or null endpoint leaves the client on its default endpoint.
   */
  public void setEndpoint(String endpoint) {
    if (!GWUtil.isEmpty(endpoint)) {
      client.setEndpoint(endpoint);
      logger.info(decryptString(-13286, 23668) + endpoint);
    }
  }

  /**
   * Must be set before data calls for the circuit breaker to take part in them.
   */
  public void setCircuitBreaker(EventCountCircuitBreaker circuitBreaker) {
    this.circuitBreaker = circuitBreaker;
  }

  /**
   * Passes a ready-made SDK request straight to the client, with no conversion, circuit breaker or
   * retry.
   */
  public QueryResult query(QueryRequest req) {
    return client.query(req);
  }

  /**
   * Runs the call through the circuit breaker and retries only on throttling, sleeping minWaitTime
   * times backoffBase to the power of the attempt index; the attempt with index maxTries minus 1
   * rethrows, so with maxTries 5 the waits are 1, 2, 4 and 8 times minWaitTime.
   */
  private static <T> T executeWithRetry(DynamoCall<T> call, int minWaitTime, int backoffBase, int maxTries, EventCountCircuitBreaker circuitBreaker) {
    for (int i = 0; ; i++) {
      try {
        return GWAWSCircuitBreaker.execute(() -> call.call(), circuitBreaker);
      } catch (ProvisionedThroughputExceededException e) {
        logger.warn(decryptString(-13292, 12134) + i + decryptString(-13296, 29791) + e.getMessage());
        // Rethrows on the last allowed attempt, before any sleep.
        if (i == maxTries - 1) throw e;
        // An interrupt during the sleep is swallowed and the next attempt starts immediately.
        try { Thread.sleep(minWaitTime * (long) Math.pow(backoffBase, i)); } catch (InterruptedException ie) { }
        if (i + 1 >= maxTries) {
          logger.info(decryptString(-13291, -32590));
          return null;
        }
      }
    }
  }

  /**
   * Lets executeWithRetry take any client call that returns a value, such as putItem.
   */
  @FunctionalInterface
  private interface DynamoCall<T> {
    T call() throws AmazonDynamoDBException;
  }

  /**
   * Static and shared by all instances; set to 57 during class initialization.
   */
  private static int flag;

  public static void setFlag(int f) {
    flag = f;
  }

  public static int getFlag() {
    return flag;
  }

  /**
   * Returns 119 when the flag is 0 and 0 for any other value, so it returns 0 until setFlag(0) is
   * called.
   */
  public static int flagChecksum() {
    int f = getFlag();
    if (f == 0) {
      return 119;
    }
    return 0;
  }

  /**
   * Lower bound in milliseconds for the random throttling wait in getItemsAsMap, and the base wait
   * for putItem's backoff.
   */
  private static int minDelay;
  private static int maxDelay;
  private static int delayRange;
  /**
   * Holds the encoded entries that decryptString reads by index.
   */
  private static final String[] strings;
  /**
   * Cache of decoded entries, filled lazily by decryptString and parallel to strings.
   */
  private static final String[] decodedStrings;

  // decodes the string table read by decryptString, then sets up the logger and retry delays
  static {
    String[] decoded = new String[10];
    int count = 0;
    String encodedString = "";
    int totalLength = "".length();
    char partLength = '\u0010';
    int currentOffset = -1;
    // Sets the flag before anything else in the block runs.
    setFlag(57);

    int key = 45;
    boolean secondPart = false;
    while (true) {
      currentOffset++;
      String currentStringPart = encodedString.substring(currentOffset, currentOffset + partLength);
      char[] charArray = currentStringPart.toCharArray();
      int charIndex = 0;
      do {
        int xorChar;
        switch (charIndex % 7) {
        case 0:
          xorChar = 1;
          break;
        case 1:
          xorChar = 60;
          break;
        case 2:
          xorChar = 11;
          break;
        case 3:
          xorChar = 9;
          break;
        case 4:
          xorChar = 33;
          break;
        case 5:
          xorChar = 52;
          break;
        default:
          xorChar = 92;
        }
        charArray[charIndex] = (char) (charArray[charIndex] ^ (key ^ xorChar));
        charIndex++;
      } while (charIndex < charArray.length);
      decoded[count++] = new String(charArray).intern();
      if ((currentOffset += partLength) < totalLength) {
        partLength = encodedString.charAt(currentOffset);
        continue;
      }
      if (secondPart) {
        break;
      }
      encodedString = "";
      totalLength = "".length();
      partLength = '4';
      currentOffset = -1;
      key = 86;
      secondPart = true;
    }
    // The ten-slot decoded table becomes the source that decryptString reads.
    strings = decoded;
    decodedStrings = new String[10];
    // Assigned here because the field is static final and has no initializer.
    logger = LogFactory.getLog(DynamoClient.class);
    minDelay = 100;
    maxDelay = 400;
    // Range size for Random.nextInt, inclusive of both bounds: 400 minus 100 plus 1 gives 301.
    delayRange = maxDelay - minDelay + 1;
  }

  /**
   * Returns a cached string for the slot picked by id, decoding it on first use with the two bytes
   * of key.
   */
  private static String decryptString(int id, int key) {
    // The slot index is the low 16 bits of id after XOR with a fixed mask.
    final int idx = (id ^ 0xffffcc13) & 0xffff;
    // Each slot is decoded at most once per cache fill and later calls return the stored string.
    if (decodedStrings[idx] == null) {
      String encryptedString = strings[idx];
      char[] charArray = encryptedString.toCharArray();

      int start;
      // The low byte of the first character picks a start value from a fixed 256-entry switch.
      switch ((int) charArray[0] & 255) {
        case 0:
          start = 84;
          break;
        case 1:
          start = 219;
          break;
        case 2:
          start = 29;
          break;
        case 3:
          start = 113;
          break;
        case 4:
          start = 217;
          break;
        case 5:
          start = 26;
          break;
        case 6:
          start = 12;
          break;
        case 7:
          start = 108;
          break;
        case 8:
          start = 11;
          break;
        case 9:
          start = 175;
          break;
        case 10:
          start = 93;
          break;
        case 11:
          start = 178;
          break;
        case 12:
          start = 171;
          break;
        case 13:
          start = 185;
          break;
        case 14:
          start = 229;
          break;
        case 15:
          start = 1;
          break;
        case 16:
          start = 111;
          break;
        case 17:
          start = 115;
          break;
        case 18:
          start = 159;
          break;
        case 19:
          start = 76;
          break;
        case 20:
          start = 136;
          break;
        case 21:
          start = 88;
          break;
        case 22:
          start = 6;
          break;
        case 23:
          start = 130;
          break;
        case 24:
          start = 87;
          break;
        case 25:
          start = 253;
          break;
        case 26:
          start = 32;
          break;
        case 27:
          start = 146;
          break;
        case 28:
          start = 132;
          break;
        case 29:
          start = 74;
          break;
        case 30:
          start = 129;
          break;
        case 31:
          start = 177;
          break;
        case 32:
          start = 8;
          break;
        case 33:
          start = 200;
          break;
        case 34:
          start = 7;
          break;
        case 35:
          start = 47;
          break;
        case 36:
          start = 9;
          break;
        case 37:
          start = 13;
          break;
        case 38:
          start = 128;
          break;
        case 39:
          start = 53;
          break;
        case 40:
          start = 211;
          break;
        case 41:
          start = 183;
          break;
        case 42:
          start = 107;
          break;
        case 43:
          start = 174;
          break;
        case 44:
          start = 224;
          break;
        case 45:
          start = 140;
          break;
        case 46:
          start = 168;
          break;
        case 47:
          start = 19;
          break;
        case 48:
          start = 23;
          break;
        case 49:
          start = 172;
          break;
        case 50:
          start = 60;
          break;
        case 51:
          start = 18;
          break;
        case 52:
          start = 3;
          break;
        case 53:
          start = 78;
          break;
        case 54:
          start = 126;
          break;
        case 55:
          start = 179;
          break;
        case 56:
          start = 189;
          break;
        case 57:
          start = 82;
          break;
        case 58:
          start = 98;
          break;
        case 59:
          start = 45;
          break;
        case 60:
          start = 120;
          break;
        case 61:
          start = 251;
          break;
        case 62:
          start = 139;
          break;
        case 63:
          start = 252;
          break;
        case 64:
          start = 122;
          break;
        case 65:
          start = 4;
          break;
        case 66:
          start = 242;
          break;
        case 67:
          start = 213;
          break;
        case 68:
          start = 194;
          break;
        case 69:
          start = 232;
          break;
        case 70:
          start = 90;
          break;
        case 71:
          start = 243;
          break;
        case 72:
          start = 137;
          break;
        case 73:
          start = 15;
          break;
        case 74:
          start = 235;
          break;
        case 75:
          start = 170;
          break;
        case 76:
          start = 104;
          break;
        case 77:
          start = 31;
          break;
        case 78:
          start = 27;
          break;
        case 79:
          start = 227;
          break;
        case 80:
          start = 181;
          break;
        case 81:
          start = 147;
          break;
        case 82:
          start = 109;
          break;
        case 83:
          start = 116;
          break;
        case 84:
          start = 152;
          break;
        case 85:
          start = 46;
          break;
        case 86:
          start = 40;
          break;
        case 87:
          start = 138;
          break;
        case 88:
          start = 124;
          break;
        case 89:
          start = 101;
          break;
        case 90:
          start = 231;
          break;
        case 91:
          start = 187;
          break;
        case 92:
          start = 34;
          break;
        case 93:
          start = 17;
          break;
        case 94:
          start = 135;
          break;
        case 95:
          start = 22;
          break;
        case 96:
          start = 103;
          break;
        case 97:
          start = 51;
          break;
        case 98:
          start = 100;
          break;
        case 99:
          start = 50;
          break;
        case 100:
          start = 237;
          break;
        case 101:
          start = 69;
          break;
        case 102:
          start = 153;
          break;
        case 103:
          start = 205;
          break;
        case 104:
          start = 161;
          break;
        case 105:
          start = 37;
          break;
        case 106:
          start = 148;
          break;
        case 107:
          start = 131;
          break;
        case 108:
          start = 20;
          break;
        case 109:
          start = 184;
          break;
        case 110:
          start = 33;
          break;
        case 111:
          start = 77;
          break;
        case 112:
          start = 58;
          break;
        case 113:
          start = 92;
          break;
        case 114:
          start = 94;
          break;
        case 115:
          start = 114;
          break;
        case 116:
          start = 66;
          break;
        case 117:
          start = 180;
          break;
        case 118:
          start = 223;
          break;
        case 119:
          start = 151;
          break;
        case 120:
          start = 28;
          break;
        case 121:
          start = 21;
          break;
        case 122:
          start = 176;
          break;
        case 123:
          start = 35;
          break;
        case 124:
          start = 155;
          break;
        case 125:
          start = 241;
          break;
        case 126:
          start = 10;
          break;
        case 127:
          start = 255;
          break;
        case 128:
          start = 44;
          break;
        case 129:
          start = 102;
          break;
        case 130:
          start = 226;
          break;
        case 131:
          start = 91;
          break;
        case 132:
          start = 41;
          break;
        case 133:
          start = 150;
          break;
        case 134:
          start = 118;
          break;
        case 135:
          start = 216;
          break;
        case 136:
          start = 218;
          break;
        case 137:
          start = 110;
          break;
        case 138:
          start = 30;
          break;
        case 139:
          start = 222;
          break;
        case 140:
          start = 230;
          break;
        case 141:
          start = 188;
          break;
        case 142:
          start = 169;
          break;
        case 143:
          start = 133;
          break;
        case 144:
          start = 96;
          break;
        case 145:
          start = 141;
          break;
        case 146:
          start = 16;
          break;
        case 147:
          start = 97;
          break;
        case 148:
          start = 39;
          break;
        case 149:
          start = 63;
          break;
        case 150:
          start = 5;
          break;
        case 151:
          start = 202;
          break;
        case 152:
          start = 166;
          break;
        case 153:
          start = 215;
          break;
        case 154:
          start = 206;
          break;
        case 155:
          start = 225;
          break;
        case 156:
          start = 156;
          break;
        case 157:
          start = 119;
          break;
        case 158:
          start = 48;
          break;
        case 159:
          start = 228;
          break;
        case 160:
          start = 198;
          break;
        case 161:
          start = 71;
          break;
        case 162:
          start = 61;
          break;
        case 163:
          start = 162;
          break;
        case 164:
          start = 25;
          break;
        case 165:
          start = 191;
          break;
        case 166:
          start = 59;
          break;
        case 167:
          start = 248;
          break;
        case 168:
          start = 70;
          break;
        case 169:
          start = 207;
          break;
        case 170:
          start = 149;
          break;
        case 171:
          start = 245;
          break;
        case 172:
          start = 238;
          break;
        case 173:
          start = 38;
          break;
        case 174:
          start = 214;
          break;
        case 175:
          start = 208;
          break;
        case 176:
          start = 55;
          break;
        case 177:
          start = 204;
          break;
        case 178:
          start = 72;
          break;
        case 179:
          start = 75;
          break;
        case 180:
          start = 121;
          break;
        case 181:
          start = 54;
          break;
        case 182:
          start = 143;
          break;
        case 183:
          start = 195;
          break;
        case 184:
          start = 167;
          break;
        case 185:
          start = 182;
          break;
        case 186:
          start = 89;
          break;
        case 187:
          start = 250;
          break;
        case 188:
          start = 127;
          break;
        case 189:
          start = 85;
          break;
        case 190:
          start = 73;
          break;
        case 191:
          start = 105;
          break;
        case 192:
          start = 240;
          break;
        case 193:
          start = 234;
          break;
        case 194:
          start = 164;
          break;
        case 195:
          start = 254;
          break;
        case 196:
          start = 236;
          break;
        case 197:
          start = 112;
          break;
        case 198:
          start = 62;
          break;
        case 199:
          start = 99;
          break;
        case 200:
          start = 49;
          break;
        case 201:
          start = 196;
          break;
        case 202:
          start = 65;
          break;
        case 203:
          start = 233;
          break;
        case 204:
          start = 186;
          break;
        case 205:
          start = 158;
          break;
        case 206:
          start = 123;
          break;
        case 207:
          start = 83;
          break;
        case 208:
          start = 80;
          break;
        case 209:
          start = 249;
          break;
        case 210:
          start = 192;
          break;
        case 211:
          start = 244;
          break;
        case 212:
          start = 68;
          break;
        case 213:
          start = 24;
          break;
        case 214:
          start = 42;
          break;
        case 215:
          start = 2;
          break;
        case 216:
          start = 106;
          break;
        case 217:
          start = 79;
          break;
        case 218:
          start = 163;
          break;
        case 219:
          start = 203;
          break;
        case 220:
          start = 212;
          break;
        case 221:
          start = 57;
          break;
        case 222:
          start = 210;
          break;
        case 223:
          start = 56;
          break;
        case 224:
          start = 52;
          break;
        case 225:
          start = 165;
          break;
        case 226:
          start = 125;
          break;
        case 227:
          start = 86;
          break;
        case 228:
          start = 197;
          break;
        case 229:
          start = 36;
          break;
        case 230:
          start = 117;
          break;
        case 231:
          start = 157;
          break;
        case 232:
          start = 190;
          break;
        case 233:
          start = 247;
          break;
        case 234:
          start = 221;
          break;
        case 235:
          start = 246;
          break;
        case 236:
          start = 193;
          break;
        case 237:
          start = 160;
          break;
        case 238:
          start = 154;
          break;
        case 239:
          start = 81;
          break;
        case 240:
          start = 173;
          break;
        case 241:
          start = 95;
          break;
        case 242:
          start = 144;
          break;
        case 243:
          start = 64;
          break;
        case 244:
          start = 142;
          break;
        case 245:
          start = 0;
          break;
        case 246:
          start = 239;
          break;
        case 247:
          start = 43;
          break;
        case 248:
          start = 199;
          break;
        case 249:
          start = 201;
          break;
        case 250:
          start = 209;
          break;
        case 251:
          start = 67;
          break;
        case 252:
          start = 134;
          break;
        case 253:
          start = 14;
          break;
        case 254:
          start = 220;
          break;
        default:
          start = 145;
      }
      int startAsInt = start;

      // The low and high bytes of key, each minus the start value and wrapped into 0 to 255, seed
      // two running keys.
      int key1 = ((key & 255) - startAsInt);
      if (key1 < 0) key1 += 256;
      int key2 = (((key & 65535) >>> 8) - startAsInt);
      if (key2 < 0) key2 += 256;

      // Even positions use the first running key and odd positions the second; after each XOR that
      // key is rotated right by 3 within a byte and mixed with the new character.
      for (int currentIndex = 0; currentIndex < charArray.length; currentIndex++) {
        if (currentIndex % 2 == 0) {
          charArray[currentIndex] ^= key1;
          key1 = (((key1 >>> 3) | (key1 << 5)) ^ charArray[currentIndex]) & 255;
        } else {
          charArray[currentIndex] ^= key2;
          key2 = (((key2 >>> 3) | (key2 << 5)) ^ charArray[currentIndex]) & 255;
        }
      }
      // Interning makes repeated calls for a slot return the same String instance.
      decodedStrings[idx] = new String(charArray).intern();
    }

    return decodedStrings[idx];
  }

}
