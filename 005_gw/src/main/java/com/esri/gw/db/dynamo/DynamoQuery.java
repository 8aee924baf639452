/*
 * Describes one table query for a caller to run. Key conditions and filters are live lists that
 * callers append to through their getters; sort direction, attributes to get, page size and start
 * key are set directly. The start key is a DynamoItem, the same type as a DynamoQueryResult's last
 * evaluated key.
 */
package com.esri.gw.db.dynamo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A query of a table: key conditions, filters, sort order, attributes to get, page size and where to start.
 */
public class DynamoQuery {

  private String tableName;
  /**
   * Final and returned as is by getKeys, so callers add conditions to this list directly; there is
   * no setter.
   */
  private final List<DynamoCondition> keys = new ArrayList<DynamoCondition>();
  private final List<DynamoCondition> filters = new ArrayList<DynamoCondition>();
  /**
   * True, ascending, unless set otherwise.
   */
  private boolean sortAscending = true;
  /**
   * Null by default.
   */
  private Collection<String> attributesToGet;
  /**
   * 0 by default, which by the getter's comment means no page size.
   */
  private int limit;
  private DynamoItem exclusiveStartKey;

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public List<DynamoCondition> getKeys() {
    return keys;
  }

  public List<DynamoCondition> getFilters() {
    return filters;
  }

  public boolean isSortAscending() {
    return sortAscending;
  }

  public void setSortAscending(boolean sortAscending) {
    this.sortAscending = sortAscending;
  }

  public Collection<String> getAttributesToGet() {
    return attributesToGet;
  }

  public void setAttributesToGet(Collection<String> attributesToGet) {
    this.attributesToGet = attributesToGet;
  }

  /**
   * The page size; 0 or less sets none.
   */
  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public DynamoItem getExclusiveStartKey() {
    return exclusiveStartKey;
  }

  public void setExclusiveStartKey(DynamoItem exclusiveStartKey) {
    this.exclusiveStartKey = exclusiveStartKey;
  }
}
