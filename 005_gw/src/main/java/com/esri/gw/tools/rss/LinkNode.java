package com.esri.gw.tools.rss;

/**
 * Text node: the text of link.
 */
public class LinkNode extends Node
{
  public String getLink()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
