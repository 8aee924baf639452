package com.esri.gw.tools.rss;

import org.json.JSONWriter;

/**
 * Node of an element the feed nodes do not know: its tag name and text, written as one attribute.
 */
public class CustomNode extends Node
{
  private String tagName;

  public String getTagName()
  {
    return tagName;
  }

  public void setTagName(String tagName)
  {
    this.tagName = tagName;
  }

  /** Writes the tag name and text as a pair into the open object. */
  public void toJson(JSONWriter writer)
  {
    // tagName must be set before writing, since JSONWriter rejects a null key.
    writer.key(tagName).value(text());
  }
}
