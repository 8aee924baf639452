package com.esri.gw.tools.rss;

/**
 * Text node: the text of content.
 */
public class ContentNode extends Node
{
  public String getContent()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
