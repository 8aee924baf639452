package com.esri.gw.tools.rss;

/**
 * Text node: the text of summary.
 */
public class SummaryNode extends Node
{
  public String getSummary()
  {
    // Returned as one string; this class adds no parsing of its own.
    return text();
  }
}
