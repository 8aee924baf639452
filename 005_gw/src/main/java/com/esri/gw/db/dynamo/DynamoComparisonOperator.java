package com.esri.gw.db.dynamo;

/**
 * Comparisons of a key or filter condition of a table query.
 */
public enum DynamoComparisonOperator {
  /**
   * Only these six comparisons; there is no NE, IN or BEGINS_WITH here.
   */
  EQ, LT, GT, LE, GE, BETWEEN
}
