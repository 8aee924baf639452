package com.esri.gw.tools.rss;

/**
 * Text node: the text of updated.
 */
public class UpdatedNode extends Node
{
  public String getUpdated()
  {
    // Kept as text; no date or time is parsed from it here.
    return text();
  }
}
