package com.esri.gw.tools.rss;

/**
 * Text node: the text of rating.
 */
public class RatingNode extends Node
{
  public String getRating()
  {
    // The rating stays text; nothing here checks or parses its value.
    return text();
  }
}
