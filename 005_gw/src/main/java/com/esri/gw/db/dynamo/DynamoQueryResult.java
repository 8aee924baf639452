package com.esri.gw.db.dynamo;

import java.util.List;

/**
 * One page of the items a table query found, and the key to start the next page from.
 */
public class DynamoQueryResult {

  private List<DynamoItem> items;
  /**
   * Pass it to DynamoQuery.setExclusiveStartKey to read the next page; it and items are null until
   * set.
   */
  private DynamoItem lastEvaluatedKey;

  public List<DynamoItem> getItems() {
    return items;
  }

  public void setItems(List<DynamoItem> items) {
    this.items = items;
  }

  public DynamoItem getLastEvaluatedKey() {
    return lastEvaluatedKey;
  }

  public void setLastEvaluatedKey(DynamoItem lastEvaluatedKey) {
    this.lastEvaluatedKey = lastEvaluatedKey;
  }
}
