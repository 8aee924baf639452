package com.esri.gw.tools.rss;

/**
 * Text node: the text of guid.
 */
public class GuidNode extends Node
{
  public String getGuid()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
