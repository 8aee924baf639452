package com.esri.gw.tools.rss;

/**
 * Text node: the text of ttl.
 */
public class TtlNode extends Node
{
  public String getTtl()
  {
    // Kept as text; no number is parsed from it here.
    return text();
  }
}
