package com.esri.gw.db.dynamo;

import java.util.HashMap;
import java.util.Map;

/**
 * An item of a table: its table name, its key values and its attributes.
 */
public class DynamoItem {

  private String tableName;
  /**
   * Key values are plain strings with no type, unlike attributes.
   */
  private final Map<String, String> keys = new HashMap<String, String>();
  private final Map<String, DynamoAttribute> attributes = new HashMap<String, DynamoAttribute>();

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public Map<String, String> getKeys() {
    return keys;
  }

  public Map<String, DynamoAttribute> getAttributes() {
    return attributes;
  }

  /**
   * Adds a string attribute.
   */
  public void addAttribute(String name, String value) {
    // Always STRING; a NUMBER goes into getAttributes directly. A repeated name replaces the
    // earlier value.
    attributes.put(name, new DynamoAttribute(DynamoAttribute.AttributeType.STRING, value));
  }
}
