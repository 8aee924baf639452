package com.esri.gw.tools.rss;

/**
 * Text node: the text of pub date.
 */
public class PubDateNode extends Node
{
  public String getPubDate()
  {
    // Returned as a string; no date parsing is done in this class.
    return text();
  }
}
