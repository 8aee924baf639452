package com.esri.gw.db.dynamo;

/**
 * A value of a table item, with its type.
 */
public class DynamoAttribute {

  /**
   * The types an attribute value can have.
   */
  public enum AttributeType {
    STRING, NUMBER
  }

  private final AttributeType type;
  /**
   * The value is text even for NUMBER; the type says how to read it.
   */
  private final String value;

  public DynamoAttribute(AttributeType type, String value) {
    this.type = type;
    this.value = value;
  }

  public AttributeType getType() {
    return type;
  }

  public String getValue() {
    return value;
  }
}
