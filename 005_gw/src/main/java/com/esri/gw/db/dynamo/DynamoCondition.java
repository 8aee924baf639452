package com.esri.gw.db.dynamo;

import java.util.List;

/**
 * A key or filter condition of a table query: an attribute, a comparison and the values it compares with.
 */
public class DynamoCondition {

  private final String key;
  private final DynamoComparisonOperator operator;
  private final List<String> values;

  public DynamoCondition(String key, DynamoComparisonOperator operator, List<String> values) {
    this.key = key;
    this.operator = operator;
    // Keeps the caller's list, not a copy, so later changes to it change the condition.
    this.values = values;
  }

  public String getKey() {
    return key;
  }

  public DynamoComparisonOperator getOperator() {
    return operator;
  }

  public List<String> getValues() {
    return values;
  }
}
